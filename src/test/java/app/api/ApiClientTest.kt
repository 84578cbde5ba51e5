/*
 * Robolectric tests that run ApiClient against a local BackendServer, or against a MockWebServer
 * for raw responses. Each test starts from the fresh server and client that setUp builds, then
 * walks one job in order. Later steps depend on state the earlier ones left behind, such as a
 * login, a paired device, a stored summary or a used quota. Error messages are compared whole,
 * which also pins the wording users see.
 */
package app.api

import app.auth.remote.ChatMessage
import app.auth.remote.RequestException
import app.auth.remote.TicketAttachment
import java.util.Base64
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendServer
import stubs.FakeAndroidKeyStore

/** Each request job against the local backend, and the error paths that the request bodies check. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var server: BackendServer
    private lateinit var api: ApiClient

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = BackendServer.start(0)
        // The base URL is set before the client is built, and the last test does the same for its
        // mock server.
        System.setProperty("evvario.api.url", server.baseUrl())
        api = ApiClient(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    private fun texts(vararg texts: String) = texts.map { ChatMessage("Ana", it) }

    private suspend fun summarize(client: ApiClient, vararg texts: String) =
        client.summarize("Ana", texts(*texts), null, null, emptyList(), null, null, chatMemory = null)

    /**
     * The !! fails the test with a NullPointerException when the call succeeded instead.
     */
    private fun <T> Result<T>.error() = exceptionOrNull()!!.message

    @Test
    fun accountJobs() = runBlocking {
        assertTrue(api.login("ana@mail.test", "Ana").isSuccess)
        assertEquals("FREE", api.session.userPlan)
        assertEquals(100, api.fetchCurrentUser().getOrThrow().monthlyLimit)
        assertTrue(api.recordVoiceReply().getOrThrow())
        // The leading space must not break the pairing code match.
        assertEquals("Computadora vinculada con éxito", api.approvePairing(" " + server.createPairingCode("Oficina")).getOrThrow())
        assertEquals("Código de vinculación inválido o expirado", api.approvePairing("12345").error())
        val device = api.loadDevices().single()
        assertEquals("Oficina", device.name)
        assertTrue(api.disconnectDevice(device.id, false).isSuccess)
        // The same id is already gone the second time, so the server answers 404.
        assertEquals("No se pudo desconectar el dispositivo (404)", api.disconnectDevice(device.id, false).error())
        assertTrue(api.deleteAccount().isSuccess)
        // After deletion the old token is refused.
        assertEquals("Sesión no válida", api.fetchCurrentUser().error())
    }

    @Test
    fun googleLoginAndClientId() = runBlocking {
        assertEquals("evvario-local.apps.googleusercontent.com", api.fetchGoogleClientId())
        // The token's middle part carries the test claims, and the photo from them must land in
        // securePrefs.
        val claims = Base64.getUrlEncoder().encodeToString("""{"email":"bo@mail.test","picture":"http://img/bo.png"}""".toByteArray())
        assertEquals("bo@mail.test", api.loginWithGoogle("e30.$claims.").getOrThrow().user!!.email)
        assertEquals("http://img/bo.png", api.session.securePrefs.getString("evvario_user_photo_url", null))
        assertEquals("Token de Google inválido", api.loginWithGoogle("no-token").error())
        server.stop()
        // The client id still comes back with the server stopped.
        assertEquals("evvario-local.apps.googleusercontent.com", api.fetchGoogleClientId())
    }

    @Test
    fun inboxJobs() = runBlocking {
        api.login("ana@mail.test", "Ana")
        assertFalse(summarize(api, "Mañana a las 10 reunión en la oficina", "x".repeat(2100)).getOrThrow().audioScript.isNullOrBlank())
        val stored = api.loadInbox().single()
        assertEquals("Ana", stored.senderName)
        assertTrue(api.deleteInboxSummary(stored.id).isSuccess)
        assertEquals("Error servidor al eliminar: 404", api.deleteInboxSummary(stored.id).error())
        summarize(api, "hola")
        // Spaces around the contact name still match, and deleting the contact leaves the inbox
        // empty.
        assertTrue(api.deleteContact(" Ana ").isSuccess)
        assertTrue(api.loadInbox().isEmpty())
    }

    @Test
    fun tickets() = runBlocking {
        api.login("ana@mail.test", "Ana")
        val shot = TicketAttachment("a.jpg", Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3)), 3L)
        assertEquals("No suena", api.sendTicket(listOf(shot), " No suena ", "El audio se corta").getOrThrow()!!.subject)
        // Four captures exceed the limit of three, and the next call's two-letter subject fails
        // the length rule.
        assertEquals("Límite de seguridad: máximo 3 capturas por ticket", api.sendTicket(List(4) { shot }, "Asunto", "Descripción").error())
        assertEquals("El asunto necesita 3 caracteres y la descripción 5", api.sendTicket(emptyList(), "ab", "Descripción").error())
        // Only the accepted ticket is stored.
        assertEquals(1, api.loadTickets().getOrThrow().size)
    }

    @Test
    fun paymentCountsOnlyOncePaid() = runBlocking {
        api.login("ana@mail.test", "Ana")
        assertEquals("PENDING", api.verifyPayment("MERCADOPAGO", null, null, null).getOrThrow().status)
        // The status flips to paid only after the server marks the account.
        server.markPaid("ana@mail.test", "PRO")
        assertEquals(true, api.verifyPayment("MERCADOPAGO", null, null, null).getOrThrow().paid)
    }

    @Test
    fun withoutTokenNoRequestIsSent() = runBlocking {
        // With the server down and no login, every reply below comes from the client's own checks.
        server.stop()
        assertEquals("No autenticado", api.fetchCurrentUser().error())
        assertEquals("No autenticado", api.deleteAccount().error())
        assertEquals("Inicia sesión para consultar tus tickets", api.loadTickets().error())
        assertEquals("Debes iniciar sesión con tu cuenta para enviar un ticket de ayuda", api.sendTicket(emptyList(), "Asunto", "Descripción").error())
        assertEquals("Inicia sesión para verificar el pago", api.verifyPayment("MERCADOPAGO", null, null, null).error())
        // The list calls return empty lists instead of failing, and the voice-reply report still
        // succeeds.
        assertTrue(api.loadInbox().isEmpty() && api.loadDevices().isEmpty())
        assertTrue(api.recordVoiceReply().getOrThrow())
    }

    @Test
    fun quotaErrors() = runBlocking {
        // Three guest summaries succeed; the fourth fails with a code, and the counter in
        // plainPrefs stays at 3.
        repeat(3) { assertTrue(summarize(api, "hola $it").isSuccess) }
        assertEquals("GUEST_LIMIT_REACHED", (summarize(api, "hola").exceptionOrNull() as RequestException).code)
        assertEquals(3, api.session.plainPrefs.getInt("evvario_guest_trials_used", 0))

        api.login("ana@mail.test", "Ana")
        val token = api.session.jwtToken
        // After one summary the session's depth reads EQUILIBRADO and the token differs, so the
        // response updated both.
        api.session.setSummaryDepth("DETALLADO")
        assertTrue(summarize(api, "hola").isSuccess)
        assertEquals("EQUILIBRADO", api.session.summaryDepth)
        assertNotEquals(token, api.session.jwtToken)

        // One summary above plus 99 here reach 100 uses. The next one fails, and usedCount stays
        // at 100, matching the monthly limit checked earlier.
        repeat(99) { summarize(api, "hola $it") }
        assertEquals("CUOTA_EXCEDIDA", (summarize(api, "hola").exceptionOrNull() as RequestException).code)
        assertEquals(100, api.session.usedCount)
    }

    @Test
    fun serverErrorIsRetriedAndEmptyBodiesFail() = runBlocking {
        val mock = MockWebServer()
        // Queued replies are served in order: 503 for the first summary, a body for its retry,
        // then 201 and an empty 200 for the two ticket calls.
        mock.enqueue(MockResponse().setResponseCode(503))
        mock.enqueue(MockResponse().setBody("""{"audioScript":"Resumen"}"""))
        mock.enqueue(MockResponse().setResponseCode(201))
        mock.enqueue(MockResponse())
        mock.start()
        System.setProperty("evvario.api.url", mock.url("/").toString().trimEnd('/'))
        val client = ApiClient(RuntimeEnvironment.getApplication())
        client.session.securePrefs.edit().putString("evvario_jwt_token", "t").commit()
        assertEquals("Resumen", summarize(client, "y".repeat(2100)).getOrThrow().audioScript)
        // The first request is the failed one, and the second is the retry, sent gzip-compressed
        // with the full text.
        mock.takeRequest()
        val retry = mock.takeRequest()
        assertEquals("gzip", retry.getHeader("Content-Encoding"))
        assertTrue(String(GZIPInputStream(retry.body.inputStream()).readBytes()).contains("y".repeat(2100)))
        // Both success codes with empty bodies are reported as errors that carry the status.
        assertEquals("Error al enviar el ticket (201)", client.sendTicket(emptyList(), "Asunto", "Descripción").error())
        assertEquals("Error al cargar tickets (200)", client.loadTickets().error())
        mock.shutdown()
    }
}
