package app.evvario.android.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import app.api.ApiClient
import app.auth.remote.ChatMessage
import app.auth.remote.NotificationUtils
import app.chat.ChatUtils
import app.evvario.android.widget.EvvaRioAppWidgetProvider
import app.session.SessionPreferences
import app.speech.ExtractedAudio
import app.summary.LocalSummaryStore
import batch.NotificationBatchJob
import compat.ActionReceiver
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.ImageData

/**
 * Captures WhatsApp messages from their notifications, buffers them per chat and, once a chat has
 * been quiet for [batchDelayMillis], hands its buffer to a NotificationBatchJob.
 */
class EvvaRioNotificationListenerService : NotificationListenerService() {

    companion object {
        private val WHATSAPP = setOf("com.whatsapp", "com.whatsapp.w4b")
        private val GREETINGS = setOf("hola", "holi", "holis", "hey", "buenas", "buen dia", "buen día", "buenos dias",
            "buenos días", "buenas tardes", "buenas noches", "ok", "oka", "okey", "okis")
        private val VIDEO_NOTICE = Regex("^Video( \\(\\d+:\\d{2}\\))?$")

        @JvmField @Volatile var instance: EvvaRioNotificationListenerService? = null

        /** The chats whose batch is still waiting. */
        @JvmField @Volatile var activeChats: Int = 0

        @JvmStatic fun setActiveChats(count: Int) {
            activeChats = count
        }

        @JvmStatic
        fun isVoiceNotice(text: String?): Boolean =
            text != null && listOf("🎤", "Nota de voz", "Mensaje de voz").any { text.contains(it, ignoreCase = true) }

        /** True when, with no voice note or picture, every message is only a greeting, an "ok" or emoji. */
        @JvmStatic
        fun isGreetingOnly(context: Context, messages: List<ChatMessage>, hasVoice: Boolean, hasImage: Boolean): Boolean =
            !hasVoice && !hasImage && messages.isNotEmpty() && messages.all { message ->
                val words = message.text.lowercase().replace(Regex("[!¡?¿.,]"), " ").trim().replace(Regex("\\s+"), " ")
                words in GREETINGS || words.none { it.isLetterOrDigit() }
            }

        /** A video WhatsApp shows as "🎥 Video", "🎥 caption" or "Video (0:15)". */
        @JvmStatic
        fun isVideoNotice(context: Context, text: String): Boolean = text.trim().let { it.startsWith("🎥") || VIDEO_NOTICE.matches(it) }

        /** The voice notes attached to the contact's active WhatsApp notifications. */
        @JvmStatic
        fun findVoiceNotesFrom(service: EvvaRioNotificationListenerService, contact: String): List<ExtractedAudio> =
            service.chatNotifications(contact).flatMap { sbn ->
                NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(sbn.notification)?.messages.orEmpty()
            }.mapNotNull { message ->
                val uri = message.dataUri
                if (uri != null && message.dataMimeType?.startsWith("audio/") == true) service.readAudio(uri, message.dataMimeType!!) else null
            }
    }

    val processingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val pendingJobs: MutableMap<String, Job> = ConcurrentHashMap()
    val pendingAudios: MutableMap<String, MutableList<ExtractedAudio>> = ConcurrentHashMap()
    val attachments: MutableMap<String, ImageData> = ConcurrentHashMap()
    val firstMessageTimes: MutableMap<String, Long> = ConcurrentHashMap()
    val lastAlertTimes: MutableMap<String, Long> = ConcurrentHashMap()
    val lastPostTimes: MutableMap<String, Long> = ConcurrentHashMap()
    val lastBatchKeys: MutableMap<String, String> = ConcurrentHashMap()
    lateinit var localStore: LocalSummaryStore
    lateinit var sessionPrefs: SessionPreferences
    lateinit var apiClient: ApiClient

    /** How long a chat must stay quiet before its batch is sent. */
    var batchDelayMillis = 4_000L

    // One buffer per chat that lives across jobs: a held greeting stays in it for the next job.
    private val buffers = ConcurrentHashMap<String, MutableList<ChatMessage>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var scanReceiver: ActionReceiver? = null

    override fun onCreate() {
        super.onCreate()
        localStore = LocalSummaryStore(this)
        apiClient = ApiClient(this)
        sessionPrefs = apiClient.session
    }

    override fun onListenerConnected() {
        instance = this
        if (scanReceiver == null) {
            scanReceiver = ActionReceiver(1, this).also {
                ContextCompat.registerReceiver(this, it, IntentFilter("app.evvario.android.ACTION_SCAN_ACTIVE_NOTIFICATIONS"), ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }
    }

    override fun onListenerDisconnected() = release()

    override fun onDestroy() {
        release()
        scope.cancel()
        super.onDestroy()
    }

    private fun release() {
        if (instance === this) instance = null
        scanReceiver?.let { unregisterReceiver(it) }
        scanReceiver = null
    }

    /** Buffers the new messages of a WhatsApp chat notification; a message seen before is dropped. */
    public override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null || sbn.packageName !in WHATSAPP || sbn.isOngoing) return
        val notification = sbn.notification
        if (notification.flags and Notification.FLAG_GROUP_SUMMARY != 0) return
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
        val contact = chatName(notification)
        val isGroup = style?.isGroupConversation == true || ChatUtils.isGroupName(contact)
        if (isGroup) localStore.addGroupContact(contact)
        val messages = style?.messages.orEmpty().ifEmpty {
            listOf(NotificationCompat.MessagingStyle.Message(notification.extras.getCharSequence(Notification.EXTRA_TEXT), sbn.postTime, null as Person?))
        }

        val lastNotified = localStore.getLastNotification(contact)
        val buffer = buffers.getOrPut(contact) { CopyOnWriteArrayList() }
        var added = 0
        for (message in messages) {
            val text = message.text?.toString()
            if (text.isNullOrBlank()) continue
            val sender = message.person?.name?.toString()
            val mediaId = message.dataUri?.toString()
            val hash = NotificationUtils.buildFingerprint(sender, contact, if (isVoiceNotice(text) && mediaId != null) "$text#$mediaId" else text)
            if (NotificationUtils.isTextSeen(hash) || localStore.isProcessedHash(hash) || message.timestamp in 1..lastNotified ||
                localStore.isDeleted("", contact, message.timestamp)) continue
            NotificationUtils.markTextSeen(hash)
            val uri = message.dataUri
            val mimeType = message.dataMimeType.orEmpty()
            if (uri != null && mimeType.startsWith("image/")) {
                readImage(uri)?.let { attachments[contact] = it }
            } else if (uri != null && mimeType.startsWith("audio/")) {
                readAudio(uri, mimeType)?.let { pendingAudios.getOrPut(contact) { CopyOnWriteArrayList() }.add(it) }
            }
            buffer.add(ChatMessage(sender, text, mediaId))
            added++
        }
        if (added == 0) return

        firstMessageTimes.putIfAbsent(contact, sbn.postTime)
        lastAlertTimes[contact] = sbn.postTime
        pendingJobs.remove(contact)?.cancel()
        val job = NotificationBatchJob(batchDelayMillis, this, contact, buffer, attachments[contact], sbn.postTime, isGroup)
        pendingJobs[contact] = scope.launch { job.run() }
        setActiveChats(pendingJobs.size)
        sendBroadcast(Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(packageName)
            .putExtra("extra_buffer_contact", contact).putExtra("extra_buffer_count", buffer.size))
    }

    /** Tells the inbox screen and the home widget that the stored summaries changed. */
    fun notifyInboxUpdated() {
        sendBroadcast(Intent("app.evvario.android.ACTION_INBOX_UPDATED").setPackage(packageName))
        EvvaRioAppWidgetProvider.updateAll(this)
    }

    /** The active WhatsApp notifications of one chat. */
    fun chatNotifications(contact: String): List<StatusBarNotification> = try {
        activeNotifications.orEmpty().filter { it.packageName in WHATSAPP && chatName(it.notification).equals(contact, ignoreCase = true) }
    } catch (e: Exception) {
        emptyList()
    }

    // A group's conversation title, else the notification title, cleaned of message counts.
    private fun chatName(notification: Notification) = ChatUtils.cleanChatName((NotificationCompat.MessagingStyle
        .extractMessagingStyleFromNotification(notification)?.conversationTitle ?: notification.extras.getCharSequence(Notification.EXTRA_TITLE))?.toString())

    private fun readImage(uri: Uri): ImageData? = try {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        bitmap?.let {
            val jpeg = ByteArrayOutputStream()
            it.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg)
            ImageData(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
        }
    } catch (e: Exception) {
        null
    }

    private fun readAudio(uri: Uri, mimeType: String): ExtractedAudio? = try {
        contentResolver.openInputStream(uri)?.use { ExtractedAudio(Base64.encodeToString(it.readBytes(), Base64.NO_WRAP), mimeType, uri.lastPathSegment) }
    } catch (e: Exception) {
        null
    }
}
