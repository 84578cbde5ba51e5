/*
 * Foreground service that shows one summary card per contact, speaks the summary through
 * TextSpeaker, and handles the buttons on that card. Each command is chosen by the intent's action
 * string. Play-summary builds the card, enters the foreground and may speak with a voice-reply
 * question. Replay and enable-autoplay speak a given script or the last one again. Direct-reply
 * sends the text through NotificationUtils, or falls back to WhatsApp and the clipboard, and stop
 * ends speech and removes the card. onCreate must run first to create the channel and the player,
 * and the last-played fields carry state between commands and into the idle broadcast.
 */
package app.evvario.android.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.graphics.drawable.IconCompat

import app.evvario.android.R
import app.evvario.android.ui.MainActivity

import notification.NotificationHelper
import app.auth.remote.NotificationUtils
import app.session.SessionPreferences
import app.speech.PlaybackConfigAction
import app.speech.TextSpeaker

import java.util.Locale
import kotlin.math.abs

/**
 * Servicio en primer plano que lee en voz alta los resúmenes de mensajes
 * y gestiona las respuestas directas desde la notificación.
 */
class AudioPlaybackService : Service() {

    companion object {
        /**
         * Trims and lowercases the name, then adds 2000 to its hash remainder modulo 5000, so "
         * Ana " and "ana" share one card; e.g. "ana" hashes to 96724, 96724 % 5000 = 1724, giving
         * id 3724.
         */
        @JvmStatic
        fun notificationIdFor(contactName: String): Int {
            val normalized = contactName.trim().lowercase(Locale.ROOT)
            return 2_000 + (abs(normalized.hashCode()) % 5_000)
        }
    }

    /**
     * Created in onCreate and released in onDestroy; every use goes through ?., so commands that
     * arrive without a player speak nothing.
     */
    var player: TextSpeaker? = null
    /**
     * The latest played script and contact, reused by a replay that has blank extras and by a
     * direct reply that has no contact extra.
     */
    var lastScript: String = ""
    var lastContactName: String = ""
    /**
     * Set only by play-summary and read by the idle callback when it broadcasts the end of
     * playback; replay commands leave both unchanged.
     */
    var voiceReplyActive: Boolean = false
    var suggestedReply: String = ""

    /**
     * Each PendingIntent uses request code notificationId * 10 + n, with n from 1 to 5, so id 3724
     * gives 37241..37245. Distinct codes keep FLAG_UPDATE_CURRENT from overwriting the extras of
     * another contact's card or of another button.
     */
    fun buildNotification(
        notificationId: Int,
        contactName: String,
        script: String,
        bulletsText: String?,
        calendarTitle: String?,
        calendarStartIso: String?,
        calendarLocation: String?,
        suggestedReplies: ArrayList<String>
    ): Notification {
        val contentIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("extra_target_contact", contactName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val contentPendingIntent = PendingIntent.getActivity(
            this,
            notificationId * 10 + 1,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Botón para volver a disparar la reproducción de audio
        val playIntent = Intent(this, AudioPlaybackService::class.java).apply {
            action = "app.evvario.android.ACTION_REPLAY"
            // The replay intent carries the whole card content, so ACTION_REPLAY can rebuild the
            // same card and speak the same script.
            putExtra("extra_contact_name", contactName)
            putExtra("extra_audio_script", script)
            putExtra("extra_bullets_text", bulletsText)
            putExtra("extra_calendar_title", calendarTitle)
            putExtra("extra_calendar_start_iso", calendarStartIso)
            putExtra("extra_calendar_location", calendarLocation)
            putStringArrayListExtra("extra_suggested_replies", suggestedReplies)
        }
        val playPendingIntent = PendingIntent.getForegroundService(
            this,
            notificationId * 10 + 2,
            playIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Botón para responder directamente por texto
        val quickChoices = if (suggestedReplies.isNotEmpty()) {
            suggestedReplies.take(3).toTypedArray<CharSequence>()
        } else {
            arrayOf<CharSequence>("Dale, ahí lo veo", "Perfecto, confirmado", "En 10 min te respondo")
        }
        val remoteInput = RemoteInput.Builder("key_evvario_direct_reply")
            .setLabel("Responder a $contactName...")
            .setChoices(quickChoices)
            .setAllowFreeFormInput(true)
            .build()

        val replyIntent = Intent(this, AudioPlaybackService::class.java).apply {
            action = "app.evvario.android.ACTION_DIRECT_REPLY"
            putExtra("extra_contact_name", contactName)
            putExtra("extra_notification_id", notificationId)
        }
        // The reply PendingIntent is mutable on Android 12+ because the system writes the
        // RemoteInput result into its intent, which ACTION_DIRECT_REPLY then reads.
        val replyFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val replyPendingIntent = PendingIntent.getService(
            this,
            notificationId * 10 + 3,
            replyIntent,
            replyFlags
        )

        val replyAction = NotificationCompat.Action.Builder(
            IconCompat.createWithResource(null, "", android.R.drawable.ic_menu_send),
            "Responder",
            replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .setAllowGeneratedReplies(true)
            .build()

        // The collapsed line shows only the script; the expanded text adds the bullets after a
        // blank line when they are not blank.
        val expandedText = if (!bulletsText.isNullOrBlank()) {
            "$script\n\n$bulletsText"
        } else {
            script
        }

        val builder = NotificationCompat.Builder(this, "evvario_voice_playback_silent_v2").apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle("EvvaRio • $contactName")
            setContentText(script)
            setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle("EvvaRio • $contactName")
                    .bigText(expandedText)
            )
            // The confirmation card sets the same extra.
            addExtras(android.os.Bundle().apply {
                putBoolean("is_agent_response", true)
            })
            setContentIntent(contentPendingIntent)
            addAction(R.drawable.ic_play_pill, "▶ Reproducir", playPendingIntent)
            addAction(replyAction)
            // Silent and alert-once so rebuilding a contact's card does not sound over the speech;
            // with auto-cancel off, tapping the card leaves it in place.
            setSilent(true)
            setOnlyAlertOnce(true)
            setAutoCancel(false)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        // A calendar title or start time adds Agendar, with the title falling back to "Compromiso
        // con" plus the contact. Otherwise Voz opens MainActivity to start voice recognition with
        // the first suggested reply preset, so each card has three actions.
        if (!calendarTitle.isNullOrBlank() || !calendarStartIso.isNullOrBlank()) {
            val calendarIntent = NotificationHelper.buildCalendarIntent(
                calendarTitle ?: "Compromiso con $contactName",
                expandedText,
                calendarStartIso,
                calendarLocation
            )
            val calendarPendingIntent = PendingIntent.getActivity(
                this,
                notificationId * 10 + 4,
                calendarIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.addAction(android.R.drawable.ic_menu_my_calendar, "Agendar", calendarPendingIntent)
        } else {
            // Disparador opcional de reconocimiento de voz en la UI
            val voiceIntent = Intent(this, MainActivity::class.java).apply {
                putExtra("extra_start_voice_recognition", true)
                putExtra("extra_target_contact", contactName)
                putExtra("extra_preset_reply", suggestedReplies.firstOrNull().orEmpty())
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val voicePendingIntent = PendingIntent.getActivity(
                this,
                notificationId * 10 + 5,
                voiceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.addAction(android.R.drawable.ic_btn_speak_now, "Voz", voicePendingIntent)
        }

        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // IMPORTANCE_LOW with no sound or vibration keeps cards from interrupting speech; the same
        // channel id is used by buildNotification and the confirmation card.
        val channel = NotificationChannel(
            "evvario_voice_playback_silent_v2",
            "Resúmenes de Voz EvvaRio",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Tarjetas silenciosas de resumen de WhatsApp para no interrumpir la lectura por voz"
            setShowBadge(true)
            setSound(null, null)
            enableVibration(false)
        }
        notificationManager.createNotificationChannel(channel)

        // Rate and voice are read here and again before each spoken command, so changed settings
        // apply on the next playback.
        val prefs = SessionPreferences(this)
        val rate = prefs.ttsRate
        val voiceName = prefs.resolvedVoice
        player = TextSpeaker(
            this,
            PlaybackConfigAction(this, rate, voiceName)
        )
        player?.setSpeechRate(rate)
        player?.setVoice(voiceName)
        // When the queue runs dry the UI learns that playback ended (and whether to prompt a voice
        // reply), and the service leaves the foreground while the card stays.
        player?.idleCallback = {
            sendBroadcast(
                Intent("app.evvario.android.ACTION_PLAYBACK_FINISHED").setPackage(packageName)
                    .putExtra("extra_prompt_voice_reply", voiceReplyActive)
                    .putExtra("extra_contact_name", lastContactName)
                    .putExtra("extra_preset_reply", suggestedReply)
            )
            stopForeground(STOP_FOREGROUND_DETACH)
        }
    }

    override fun onDestroy() {
        player?.shutdown()
        player = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent with no action does nothing; START_NOT_STICKY means a killed service is not
        // restarted to deliver a null intent.
        val action = intent?.action ?: return START_NOT_STICKY
        
        // Stop halts all queued speech, broadcasts the end of playback without the voice-reply
        // extras, cancels the card and ends the service.
        if (action == "app.evvario.android.ACTION_STOP") {
            player?.stopAll()
            sendBroadcast(Intent("app.evvario.android.ACTION_PLAYBACK_FINISHED").setPackage(packageName))
            val notificationId = intent.getIntExtra("extra_notification_id", 2026)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        // A missing script becomes empty, a missing contact becomes "WhatsApp", and auto-speak
        // defaults to true.
        if (action == "app.evvario.android.ACTION_PLAY_SUMMARY") {
            val script = intent.getStringExtra("extra_audio_script") ?: ""
            val contactName = intent.getStringExtra("extra_contact_name") ?: "WhatsApp"
            val autoSpeak = intent.getBooleanExtra("extra_auto_speak", true)
            val calendarTitle = intent.getStringExtra("extra_calendar_title")
            val calendarStartIso = intent.getStringExtra("extra_calendar_start_iso")
            val calendarLocation = intent.getStringExtra("extra_calendar_location")
            val suggestedReplies = intent.getStringArrayListExtra("extra_suggested_replies") ?: arrayListOf()
            val bulletsText = intent.getStringExtra("extra_bullets_text")
            val prefs = SessionPreferences(this)
            lastScript = script
            lastContactName = contactName
            suggestedReply = suggestedReplies.firstOrNull()?.trim() ?: ""

            // The card is posted as the foreground notification before any speech, under the
            // contact-derived id, so a later summary from the same contact replaces it.
            val notificationId = notificationIdFor(contactName)
            startForeground(
                notificationId,
                buildNotification(
                    notificationId,
                    contactName,
                    script,
                    bulletsText,
                    calendarTitle,
                    calendarStartIso,
                    calendarLocation,
                    suggestedReplies
                )
            )

            if (autoSpeak) {
                val rate = prefs.ttsRate
                player?.setSpeechRate(rate)
                player?.setVoice(prefs.resolvedVoice)
                val settings = prefs.securePrefs
                // Se ofrece responder por voz con la palabra de activación o en modo conducción con respuesta por voz
                voiceReplyActive = settings.getBoolean("evvario_wake_word_v2", false) ||
                    (settings.getBoolean("evvario_driving_mode_active", false) &&
                        settings.getBoolean("evvario_driving_voice_reply", true))
                var spokenText = script
                // With suggested replies on and a reply "Dale", the script "Ana te escribió"
                // becomes "Ana te escribió. ¿Querés responderle: Dale?"; otherwise the question
                // names the contact.
                if (voiceReplyActive) {
                    spokenText = if (settings.getBoolean("evvario_suggested_replies_v2", false) && suggestedReply.isNotBlank()) {
                        "$script. ¿Querés responderle: $suggestedReply?"
                    } else {
                        "$script. ¿Querés responderle a $contactName?"
                    }
                }
                player?.let { TextSpeaker.enqueueSpeech(it, spokenText) }
                return START_NOT_STICKY
            }
            // Without auto-speak nothing will trigger the idle callback, so the service leaves the
            // foreground here and the card stays.
            stopForeground(STOP_FOREGROUND_DETACH)
            return START_NOT_STICKY
        } else if (action == "app.evvario.android.ACTION_REPLAY" || action == "app.evvario.android.ACTION_ENABLE_AUTOPLAY_AND_PLAY") {
            val prefs = SessionPreferences(this)
            // The enable-autoplay variant saves the setting and shows a toast, then plays like a
            // replay.
            if (action == "app.evvario.android.ACTION_ENABLE_AUTOPLAY_AND_PLAY") {
                prefs.setAutoPlay(true)
                android.widget.Toast.makeText(this, "Lectura automática activada", android.widget.Toast.LENGTH_SHORT).show()
            }
            
            // Blank or missing extras fall back to the last played summary. If no summary was ever
            // played, nothing is spoken, and the foreground start is honoured and dropped at once.
            val script = intent.getStringExtra("extra_audio_script").takeUnless { it.isNullOrBlank() } ?: lastScript
            val contactName = intent.getStringExtra("extra_contact_name").takeUnless { it.isNullOrBlank() } ?: lastContactName
            
            if (script.isNotEmpty()) {
                lastScript = script
                lastContactName = contactName
                
                val calendarTitle = intent.getStringExtra("extra_calendar_title")
                val calendarStartIso = intent.getStringExtra("extra_calendar_start_iso")
                val calendarLocation = intent.getStringExtra("extra_calendar_location")
                val suggestedReplies = intent.getStringArrayListExtra("extra_suggested_replies") ?: arrayListOf()
                val bulletsText = intent.getStringExtra("extra_bullets_text")

                // Replay reuses the contact-derived id, so its card replaces the one posted
                // earlier for that contact.
                val notificationId = notificationIdFor(contactName)
                startForeground(
                    notificationId,
                    buildNotification(
                        notificationId,
                        contactName,
                        script,
                        bulletsText,
                        calendarTitle,
                        calendarStartIso,
                        calendarLocation,
                        suggestedReplies
                    )
                )
                
                val rate = prefs.ttsRate
                player?.setSpeechRate(rate)
                player?.setVoice(prefs.resolvedVoice)
                // Replay uses speakSummary and adds no voice-reply question; the idle broadcast
                // still carries voiceReplyActive and suggestedReply from the last play-summary.
                player?.let { TextSpeaker.speakSummary(it, script) }
            } else {
                val notificationId = notificationIdFor(contactName)
                startForeground(notificationId, buildNotification(notificationId, contactName, script, null, null, null, null, arrayListOf()))
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
        } else if (action == "app.evvario.android.ACTION_DIRECT_REPLY") {
            // A missing contact falls back to the last played one, and a missing id is recomputed
            // from the name so it matches the card that buildNotification posted.
            val contactName = intent.getStringExtra("extra_contact_name") ?: lastContactName
            val notificationId = intent.getIntExtra("extra_notification_id", notificationIdFor(contactName))

            val remoteReplyText = RemoteInput.getResultsFromIntent(intent)
                ?.getCharSequence("key_evvario_direct_reply")
                ?.toString()
                ?.trim()
            val presetReplyText = intent.getStringExtra("extra_preset_reply")?.trim()
            // Text typed or picked in the notification takes precedence; extra_preset_reply is
            // used only when the RemoteInput result is blank or absent.
            val replyText = if (!remoteReplyText.isNullOrBlank()) remoteReplyText else presetReplyText.orEmpty()

            if (replyText.isNotBlank() && contactName.isNotBlank()) {
                val localPrefs = SessionPreferences(this)
                val isSignatureEnabled = localPrefs.securePrefs.getBoolean("evvario_voice_signature", true)
                // The signature is added unless the text already contains the marker, so an
                // already signed reply is not signed twice; e.g. "Dale" becomes "Dale\n—
                // Respondido con voz manos libres vía EvvaRio".
                val finalReplyText = if (isSignatureEnabled && !replyText.contains("— Respondido", ignoreCase = false)) {
                    "$replyText\n— Respondido con voz manos libres vía EvvaRio"
                } else {
                    replyText
                }

                // On true, a confirmation card replaces the summary under the same id and times
                // out after 4.5 seconds; on false, the text is handed to the user instead.
                val sent = NotificationUtils.sendReply(this, contactName, finalReplyText)
                
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (sent) {
                    // Toasts quote the reply without the signature, while the confirmation card
                    // shows the signed text.
                    android.widget.Toast.makeText(this, "✓ Respuesta enviada a $contactName: \"$replyText\"", android.widget.Toast.LENGTH_LONG).show()
                    
                    val confirmationBuilder = NotificationCompat.Builder(this, "evvario_voice_playback_silent_v2").apply {
                        setSmallIcon(R.mipmap.ic_launcher)
                        setContentTitle("EvvaRio • $contactName")
                        setContentText("✓ Respondido por WhatsApp: \"$finalReplyText\"")
                        addExtras(android.os.Bundle().apply {
                            putBoolean("is_agent_response", true)
                        })
                        setAutoCancel(true)
                        setTimeoutAfter(4500)
                    }
                    manager.notify(notificationId, confirmationBuilder.build())
                } else {
                    // On failure the signed text goes to the clipboard first; a clipboard error is
                    // ignored.
                    try {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Respuesta EvvaRio", finalReplyText))
                    } catch (_: Exception) {}

                    // ACTION_SEND restricted to com.whatsapp opens WhatsApp with the reply
                    // prefilled. NEW_TASK is required to start an activity from a service. If no
                    // app handles it, startActivity throws and the toast points to the clipboard.
                    val intent = Intent(android.content.Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        setPackage("com.whatsapp")
                        putExtra(android.content.Intent.EXTRA_TEXT, finalReplyText)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    
                    try {
                        startActivity(intent)
                        android.widget.Toast.makeText(this, "Respuesta preescrita lista en WhatsApp: \"$replyText\"", android.widget.Toast.LENGTH_LONG).show()
                    } catch (_: Exception) {
                        android.widget.Toast.makeText(this, "Respuesta copiada al portapapeles: \"$replyText\"", android.widget.Toast.LENGTH_LONG).show()
                    }
                    
                    // Only the failure path removes the summary card; on success it was replaced
                    // by the confirmation.
                    manager.cancel(notificationId)
                }
            }
        }
        // Every command returns START_NOT_STICKY, so the system does not restart this service
        // after killing it.
        return START_NOT_STICKY
    }
}
