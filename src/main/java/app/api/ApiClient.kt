package app.api

import android.content.Context
import app.auth.remote.*
import app.evvario.android.R
import app.session.SessionPreferences
import app.summary.LocalSummary
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/**
 * The client of the EvvaRio backend. Each request body is its own coroutine class in
 * app.auth.remote; each function here runs one on the IO dispatcher, because they block on execute().
 */
class ApiClient(context: Context) {
    @JvmField val session = SessionPreferences(context)
    @JvmField val json = Gson()
    @JvmField val mediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    @JvmField val baseUrl: String = setting(context, "evvario.api.url", R.string.evvario_api_url)
    @JvmField val client = OkHttpClient()

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> io(body: Any): T = withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> T)

    @JvmName("login")
    suspend fun login(email: String?, name: String?): Result<AuthResponse> = io(EmailLogin(email, name, this, null))

    @JvmName("loginWithGoogle")
    suspend fun loginWithGoogle(idToken: String?): Result<AuthResponse> = io(GoogleLogin(this, idToken, null))

    suspend fun fetchGoogleClientId(): String? = io(FetchGoogleClientIdLambda(this, null))

    @JvmName("fetchCurrentUser")
    suspend fun fetchCurrentUser(): Result<UserProfile> = io(FetchCurrentUser(this, null))

    @JvmName("summarize")
    suspend fun summarize(
        contactName: String?,
        messages: List<ChatMessage>?,
        base64Audio: String?,
        audioMimeType: String?,
        extraAudios: List<ExtraAudioPayload>?,
        base64Image: String?,
        imageMimeType: String?,
        documentBase64: String? = null,
        documentMimeType: String? = null,
        documentFileName: String? = null,
        chatMemory: List<ChatMessage>?
    ): Result<SummarizeResponse> = withContext(Dispatchers.IO) {
        SummarizeSuspend(this@ApiClient, contactName!!, messages!!, base64Audio, audioMimeType, extraAudios.orEmpty(), base64Image,
            imageMimeType, documentBase64, documentMimeType, documentFileName, chatMemory).summarize()
    }

    @JvmName("recordVoiceReply")
    suspend fun recordVoiceReply(): Result<Boolean> = io(RecordVoiceReply(this, null))

    @JvmName("approvePairing")
    suspend fun approvePairing(code: String?): Result<String> = io(PairDeviceCoroutine(this, code, null))

    suspend fun loadDevices(): List<Device> = io(LoadDevicesCoroutine(this, null))

    @JvmName("disconnectDevice")
    suspend fun disconnectDevice(deviceId: String?, all: Boolean): Result<Boolean> = io(DisconnectDeviceCoroutine(this, all, deviceId, null))

    @JvmName("deleteAccount")
    suspend fun deleteAccount(): Result<Boolean> = io(DeleteAccountCoroutine(this, null))

    @JvmName("deleteContact")
    suspend fun deleteContact(contact: String?): Result<Boolean> = io(DeleteContactCoroutine(this, contact, null))

    @JvmName("deleteInboxSummary")
    suspend fun deleteInboxSummary(id: String?): Result<Boolean> = io(DeleteInboxSummaryCoroutine(this, id, null))

    suspend fun loadInbox(): List<LocalSummary> = io(LoadInboxCoroutine(this, null))

    @JvmName("loadTickets")
    suspend fun loadTickets(): Result<List<Ticket>> = io(LoadTicketsCoroutine(this, null))

    @JvmName("sendTicket")
    suspend fun sendTicket(screenshots: List<TicketAttachment>?, subject: String?, description: String?): Result<Ticket?> =
        io(SendTicketLambda(this, screenshots, subject, description, null))

    @JvmName("verifyPayment")
    suspend fun verifyPayment(provider: String?, paymentId: String?, orderId: String?, receipt: String?): Result<PaymentVerifyResponse> =
        io(VerifyPaymentLambda(this, provider, paymentId, orderId, receipt, null))

    /** Stores a login's token and what the server says of the user where SessionPreferences and connectAccount read them. */
    fun saveUser(token: String?, user: UserProfile?) {
        val both = listOf(session.securePrefs, session.plainPrefs)
        if (!token.isNullOrBlank()) both.forEach { it.edit().putString("evvario_jwt_token", token).apply() }
        if (user == null) return
        if (!user.email.isNullOrBlank()) both.forEach { it.edit().putString("evvario_user_email", user.email).apply() }
        if (!user.name.isNullOrBlank()) both.forEach { it.edit().putString("evvario_user_name", user.name).apply() }
        if (!user.photoUrl.isNullOrBlank()) session.securePrefs.edit().putString("evvario_user_photo_url", user.photoUrl).apply()
        if (!user.plan.isNullOrBlank()) both.forEach { it.edit().putString("evvario_user_plan", user.plan).apply() }
        if (user.monthlyLimit != null && user.monthlyLimit > 0) session.setMonthlyLimit(user.monthlyLimit)
        if (user.used != null) session.recordUsage(user.used)
    }

    companion object {
        /** kotlin.Result's constructor is private: Java bodies box their value (or failure) with this. */
        @JvmStatic fun boxResult(value: Any?): Any = Result.success(value)

        /** The speech host that TtsFetchTask calls. */
        @JvmStatic fun ttsUrl(context: Context): String = setting(context, "evvario.tts.url", R.string.evvario_tts_url)

        private fun setting(context: Context, property: String, resId: Int): String =
            System.getProperty(property) ?: context.getString(resId)
    }
}
