/*
 * Sends one summary request to the server's summarize endpoint and turns the reply into a Result.
 * summarize makes sure a bearer token is on hand, signing in silently from the stored email if
 * needed. It then builds the body through buildRequest and runs a retry loop around the blocking
 * OkHttp call. In that loop, 402/403 replies may trigger a fresh sign-in or a depth downgrade, 5xx
 * replies and thrown errors get one delayed retry, and quota errors update the stored limits.
 */
package app.auth.remote

import app.api.ApiClient
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import okhttp3.RequestBody.Companion.toRequestBody

@Suppress("UNCHECKED_CAST")
class SummarizeSuspend(
    private val apiClient: ApiClient,
    private val contactName: String,
    private val messages: List<ChatMessage>,
    private val base64Audio: String?,
    private val audioMimeType: String?,
    private val extraAudios: List<ExtraAudioPayload>,
    private val base64Image: String?,
    private val imageMimeType: String?,
    private val documentBase64: String?,
    private val documentMimeType: String?,
    private val documentFileName: String?,
    private val chatMemory: List<ChatMessage>?
) {
    /**
     * Failures come back as Result values rather than exceptions, except cancellation; execute()
     * is synchronous, so the network calls block the calling thread.
     */
    suspend fun summarize(): Result<SummarizeResponse> {
        try {
            var token = apiClient.session.getJwtToken()
            // A missing or blank token triggers a silent login; the name falls back to the part of
            // the email before '@', so "user@host" signs in as "user". If that login fails, the
            // token keeps its old value.
            if (token == null || token.isBlank()) {
                val email = apiClient.session.getUserEmail()
                if (email != null && email.isNotBlank()) {
                    val name = apiClient.session.getUserName() ?: email.substringBefore("@")
                    val silentAuth = apiClient.login(email, name)
                    if (silentAuth.isSuccess) {
                        token = apiClient.session.getJwtToken()
                    }
                }
            }

            // The guest device id goes into the body only when the token is null; a blank token is
            // non-null, so it sends none.
            val guestDeviceId = if (token == null) apiClient.session.getOrCreateGuestToken() else null

            // The extra audios are left out when there are none or there is no main audio.
            var currentRequest = SummarizeRequest(
                contactName,
                messages,
                base64Audio,
                audioMimeType,
                if (extraAudios.isEmpty() || base64Audio.isNullOrBlank()) null else extraAudios,
                base64Image,
                imageMimeType,
                documentBase64,
                documentMimeType,
                documentFileName,
                chatMemory,
                apiClient.session.getSummaryDepth(),
                guestDeviceId
            )

            // This request is rebuilt only after the depth downgrade; the 402/403 re-login path
            // copies it with a replaced Authorization header instead.
            var httpRequest = buildRequest(apiClient, currentRequest, token)

            // Trace: a first-attempt 5xx or thrown error waits 700 ms and moves on to attempt 2.
            // On attempt 2, every outcome sets finalResult and breaks.
            var attempt = 1
            val maxAttempts = 3
            var finalResult: Result<SummarizeResponse>? = null

            while (attempt <= maxAttempts) {
                try {
                    val response = apiClient.client.newCall(httpRequest).execute()
                    // string() reads the whole body once, and that text serves both error parsing
                    // and success parsing below.
                    val bodyString = response.body?.string() ?: ""

                    val code = response.code
                    if (code == 402 || code == 403) {
                        // On the first attempt, sign in again and retry once with the fresh token
                        if (attempt == 1) {
                            val email = apiClient.session.getUserEmail()
                            if (email != null && email.isNotBlank()) {
                                val name = apiClient.session.getUserName() ?: "Usuario"
                                val signResult = apiClient.login(email, name)
                                if (signResult.isSuccess) {
                                    val grabbedToken = apiClient.session.getJwtToken()
                                    if (grabbedToken != null) {
                                        token = grabbedToken
                                        val newRequest = httpRequest.newBuilder()
                                        newRequest.header("Authorization", "Bearer $grabbedToken")
                                        // If this retried call is not successful, its body is
                                        // dropped and the error handling below parses the original
                                        // 402/403 body.
                                        val retryResponse = apiClient.client.newCall(newRequest.build()).execute()
                                        val retryBody = retryResponse.body?.string() ?: ""
                                        if (retryResponse.isSuccessful) {
                                            val retryModel: SummarizeResponse = apiClient.json.fromJson(retryBody, SummarizeResponse::class.java)
                                            finalResult = Result.success(retryModel)
                                            break
                                        }
                                    }
                                }
                            }
                        }

                        // A body that fails to parse, or is not a JSON object, leaves errObj null,
                        // so the defaults below apply: the code CUOTA_EXCEDIDA with the stock
                        // message.
                        val errObj = runCatching { apiClient.json.fromJson(bodyString, Map::class.java) as? Map<String, Any> }.getOrNull()
                        val errorStr = errObj?.get("error")?.toString() ?: "CUOTA_EXCEDIDA"
                        val msgStr = errObj?.get("message")?.toString() ?: "Alcanzaste el límite de créditos de tu plan actual."

                        // On attempt 1, UPGRADE_REQUIRED lowers the depth to EQUILIBRADO, saves
                        // that choice in the session, rebuilds the body and retries as attempt 2.
                        // A request that already uses EQUILIBRADO is not downgraded again and
                        // falls through to a failure.
                        if (attempt == 1 && errorStr == "UPGRADE_REQUIRED" && currentRequest.summaryDepth != "EQUILIBRADO") {
                            apiClient.session.setSummaryDepth("EQUILIBRADO")
                            currentRequest = SummarizeRequest.withBalancedDepth(currentRequest)
                            httpRequest = buildRequest(apiClient, currentRequest, token)
                            attempt++
                            continue
                        }

                        val limitInt = (errObj?.get("limit") as? Number)?.toInt()
                        val usedInt = (errObj?.get("used") as? Number)?.toInt()

                        // A positive limit replaces the stored one, and usage is then recorded as
                        // the server's used count, or as the full stored limit when that count is
                        // missing. For example, {limit: 50} with no used records 50.
                        if (errorStr == "CUOTA_EXCEDIDA") {
                            if (limitInt != null && limitInt > 0) {
                                apiClient.session.setMonthlyLimit(limitInt)
                            }
                            apiClient.session.recordUsage(usedInt ?: apiClient.session.getMonthlyLimit())
                        } else if (errorStr == "GUEST_LIMIT_REACHED") {
                            // The same trials value is written to both the secure and the plain
                            // preference stores.
                            apiClient.session.securePrefs.edit().putInt("evvario_guest_trials_used", 3).apply()
                            apiClient.session.plainPrefs.edit().putInt("evvario_guest_trials_used", 3).apply()
                        }

                        finalResult = Result.failure(RequestException(errorStr, msgStr))
                        break
                    }

                    if (!response.isSuccessful) {
                        val exception = Exception("Error servidor: $code ${bodyString}")
                        // Only a 5xx gets a retry, and only once. Any other non-2xx fails at once,
                        // with the status code and raw body in the message.
                        if (attempt == 1 && code >= 500) {
                            delay(700)
                            attempt++
                            continue
                        }
                        finalResult = Result.failure(exception)
                        break
                    }

                    // A 2xx reply whose body is not valid JSON throws here and lands in the catch
                    // below, so on attempt 1 the whole call is repeated after 700 ms.
                    val model: SummarizeResponse = apiClient.json.fromJson(bodyString, SummarizeResponse::class.java)
                    finalResult = Result.success(model)
                    break
                } catch (e: Exception) {
                    // A throw on the first attempt is retried after 700 ms. A second throw is
                    // returned as a failure. Cancellation is passed on.
                    if (e is CancellationException) throw e
                    if (attempt == 1) {
                        delay(700)
                    } else {
                        finalResult = Result.failure(e)
                        break
                    }
                }
                attempt++
            }

            return finalResult ?: Result.failure(Exception("Error de conexión al procesar resumen"))

        } catch (ex: Exception) {
            // Failures before the loop, such as session access or building the body, are returned
            // rather than thrown; cancellation is passed on.
            if (ex is CancellationException) throw ex
            return Result.failure(ex)
        }
    }

    companion object {
        /**
         * Serializes the request with apiClient.json, chooses gzip or raw bytes, and sets the
         * headers. The device id header is sent on every request, whether or not a token is
         * present.
         */
        private fun buildRequest(apiClient: ApiClient, request: SummarizeRequest, token: String?): okhttp3.Request {
            val jsonStr = apiClient.json.toJson(request)
            val rawBytes = jsonStr.toByteArray(Charsets.UTF_8)

            val finalBody: okhttp3.RequestBody
            var useGzip = false

            // Bodies above 2048 bytes are sent gzip-compressed
            if (rawBytes.size > 2048) {
                // For example, a 3000-byte JSON body is compressed, while one of exactly 2048
                // bytes is sent raw.
                useGzip = true
                val gzipBuffer = ByteArrayOutputStream()
                // use closes the gzip stream, which flushes the trailer, so the buffer is read
                // only after that.
                GZIPOutputStream(gzipBuffer).use { it.write(rawBytes) }
                val compressed = gzipBuffer.toByteArray()

                finalBody = compressed.toRequestBody(apiClient.mediaType)
            } else {
                finalBody = rawBytes.toRequestBody(apiClient.mediaType)
            }

            val builder = okhttp3.Request.Builder()
                .url("${apiClient.baseUrl}/api/summarize")
                .post(finalBody)
                .addHeader("User-Agent", "EvvaRio-Android/1.8.3 (Zero-Knowledge Client)")
                .addHeader("X-Device-ID", apiClient.session.getOrCreateGuestToken())

            // This header is set only on the compressed path, so it always matches the body bytes.
            if (useGzip) {
                builder.addHeader("Content-Encoding", "gzip")
            }

            if (token != null) {
                builder.addHeader("Authorization", "Bearer $token")
            }

            return builder.build()
        }
    }
}
