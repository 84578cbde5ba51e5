package app.evvario.android.service

import android.net.Uri
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import app.api.ApiClient
import app.auth.remote.ChatMessage
import app.summary.LocalSummary
import app.summary.LocalSummaryStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BackendServer
import stubs.FakeAndroidKeyStore

/** WhatsApp notifications through the listener service, the batch job and the local backend into the store. */
@RunWith(RobolectricTestRunner::class)
class EvvaRioNotificationListenerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var service: EvvaRioNotificationListenerService

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        LocalSummaryStore.summariesCache = null
        server = BackendServer.start(0)
        System.setProperty("evvario.api.url", server.baseUrl())
        service = Robolectric.buildService(EvvaRioNotificationListenerService::class.java).create().get()
        service.onListenerConnected()
        service.batchDelayMillis = 50
    }

    @After
    fun tearDown() {
        service.onDestroy()
        server.stop()
    }

    private fun post(chat: String, time: Long, vararg texts: String, audio: String? = null) {
        val style = NotificationCompat.MessagingStyle(Person.Builder().setName("Yo").build())
        texts.forEachIndexed { i, text ->
            style.addMessage(NotificationCompat.MessagingStyle.Message(text, time + i, Person.Builder().setName(chat).build())
                .apply { if (audio != null) setData("audio/ogg", Uri.parse(audio)) })
        }
        val notification = NotificationCompat.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(chat).setStyle(style).build()
        service.onNotificationPosted(StatusBarNotification("com.whatsapp", "com.whatsapp", chat.hashCode(), null, 0, 0,
            notification, Process.myUserHandle(), null, time + texts.size))
    }

    // Waits, idling the main looper, until the batches have ended in at least count summaries.
    private fun awaitSummaries(count: Int): List<LocalSummary> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val summaries = LocalSummaryStore(app).getAllSummaries().filterIsInstance<LocalSummary>()
            if (summaries.size >= count && service.pendingJobs.isEmpty() && service.processingKeys.isEmpty()) return summaries
            Thread.sleep(50)
        }
        throw AssertionError("no $count summaries")
    }

    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test
    fun eachChatEndsInAStoredSummaryAndACard() {
        val now = System.currentTimeMillis()
        post("Ana", now, "Mañana a las 10 reunión en la oficina", "Traé el informe impreso")
        post("Bruno", now, "¿Me pasás el presupuesto del viaje?")
        val summaries = awaitSummaries(2)

        assertEquals(setOf("Ana", "Bruno"), summaries.map { it.senderName }.toSet())
        assertTrue(summaries.all { it.audioScript.isNotBlank() && !it.id.startsWith("sum_fb_") })
        assertTrue(broadcasts("app.evvario.android.ACTION_INBOX_UPDATED").isNotEmpty())
        val cards = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(setOf("Ana", "Bruno"), cards.map { it.getStringExtra("extra_contact_name") }.toSet())
        assertTrue(cards.all { it.action == "app.evvario.android.ACTION_PLAY_SUMMARY" && !it.getStringExtra("extra_audio_script").isNullOrBlank() })
    }

    @Test
    fun aRepeatedNotificationIsNotSentTwice() {
        val now = System.currentTimeMillis()
        post("Ana", now, "Llego tarde a la cena", "Guardame un plato")
        awaitSummaries(1)

        post("Ana", now, "Llego tarde a la cena", "Guardame un plato")
        assertTrue(service.pendingJobs.isEmpty())
        // WhatsApp reposts the chat with every unread message: only the new one is buffered.
        post("Ana", now + 10, "Llego tarde a la cena", "Guardame un plato", "Ya salgo para allá")
        val status = broadcasts("app.evvario.android.ACTION_BUFFERING_STATUS").last { it.getIntExtra("extra_buffer_count", 0) > 0 }
        assertEquals(1, status.getIntExtra("extra_buffer_count", 0))
        assertEquals(2, awaitSummaries(2).size)
    }

    @Test
    fun aSecondVoiceNoteWithTheSamePlaceholderIsSummarizedToo() {
        post("Ana", System.currentTimeMillis(), "🎤 Nota de voz (0:05)", audio = "content://media/voice/1")
        awaitSummaries(1)
        post("Ana", System.currentTimeMillis(), "🎤 Nota de voz (0:05)", audio = "content://media/voice/2")
        awaitSummaries(1)

        val cards = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(2, cards.count { it.action == "app.evvario.android.ACTION_PLAY_SUMMARY" })
    }

    @Test
    fun aGuestPastTheLimitStoresTheFailureSummary() {
        val api = ApiClient(app)
        runBlocking { repeat(3) { api.summarize("Eva", listOf(ChatMessage("Eva", "Prueba número $it del resumen")), null, null, null, null, null, chatMemory = null) } }
        post("Ana", System.currentTimeMillis(), "Llego a las 9 a la estación")

        val summary = awaitSummaries(1).single()
        assertTrue(summary.id.startsWith("sum_fb_"))
        assertEquals("Ana dice: Llego a las 9 a la estación", summary.audioScript)
        assertEquals(summary.audioScript, shadowOf(app).nextStartedService.getStringExtra("extra_audio_script"))
    }
}
