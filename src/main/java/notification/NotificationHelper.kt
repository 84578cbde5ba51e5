/*
 * Sends intents to AudioPlaybackService to start or stop the spoken summary card, and builds
 * calendar insert intents from an event's title, text, start and place. Playback data travels as
 * extras under fixed string keys.
 */
package notification

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import app.evvario.android.audio.AudioPlaybackService
import java.text.SimpleDateFormat
import java.util.Locale

/** Starts and stops the playback card (AudioPlaybackService) and builds its calendar intent. */
object NotificationHelper {

    /**
     * Passes no location and maps autoSpeak to autoPlay. Java callers must pass every argument,
     * since no overloads are generated for the defaults.
     */
    @JvmStatic
    fun startPlayback(
        context: Context, contactName: String, script: String, calendarTitle: String?, calendarStartIso: String?,
        suggestedReplies: List<String> = emptyList(), bulletsText: String? = null, autoSpeak: Boolean = true
    ) = showNotification(context, contactName, script, calendarTitle, calendarStartIso, null, bulletsText, autoSpeak, suggestedReplies)

    /** Posts the summary card, spoken when autoPlay is set. */
    @JvmStatic
    fun showNotification(
        context: Context, contactName: String, script: String, calendarTitle: String?, calendarStartIso: String?,
        calendarLocation: String?, bulletsText: String? = null, autoPlay: Boolean, suggestedReplies: List<String> = emptyList()
    ) {
        val intent = Intent(context, AudioPlaybackService::class.java).setAction("app.evvario.android.ACTION_PLAY_SUMMARY")
            .putExtra("extra_contact_name", contactName)
            .putExtra("extra_audio_script", script)
            .putExtra("extra_auto_speak", autoPlay)
            .putExtra("extra_calendar_title", calendarTitle)
            .putExtra("extra_calendar_start_iso", calendarStartIso)
            .putExtra("extra_calendar_location", calendarLocation)
            .putStringArrayListExtra("extra_suggested_replies", ArrayList(suggestedReplies))
            .putExtra("extra_bullets_text", bulletsText)
        // Started as a foreground service, which on Android 8 and later must call startForeground
        // soon after it starts.
        ContextCompat.startForegroundService(context, intent)
    }

    @JvmStatic
    fun stopPlayback(context: Context) {
        context.startService(Intent(context, AudioPlaybackService::class.java).setAction("app.evvario.android.ACTION_STOP"))
    }

    /** A new calendar event; the start is kept when it parses as an ISO date-time. */
    @JvmStatic
    fun buildCalendarIntent(title: String, description: String?, startIso: String?, location: String?): Intent {
        val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
        if (!location.isNullOrBlank()) intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        val start = startIso?.let { iso ->
            listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm").firstNotNullOfOrNull {
                // Fractional seconds are stripped first, so 10:30:00.250+02:00 becomes
                // 10:30:00+02:00. Locale.ROOT keeps parsing independent of the device locale, and
                // a parse error falls through to the next pattern.
                try { SimpleDateFormat(it, Locale.ROOT).parse(iso.replace(Regex("\\.\\d+"), "")) } catch (e: Exception) { null }
            }
        }
        // The begin time is in epoch milliseconds, and a value with no offset is read in the
        // device's time zone.
        if (start != null) intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.time)
        return intent
    }
}
