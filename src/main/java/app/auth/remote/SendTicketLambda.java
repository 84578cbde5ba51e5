/*
 * Coroutine body that submits a support ticket. It requires a stored JWT and at most three
 * screenshots. It then posts the trimmed subject, description and screenshots as JSON with bearer
 * and device-id headers, and blocks on the response. A 2xx reply with a non-blank body yields the
 * created ticket. Any other reply, and every thrown exception, becomes a failure value, so nothing
 * propagates to the caller. Every outcome leaves through ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import com.google.gson.Gson;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

public final class SendTicketLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create from the first argument, so each invocation carries its own scope.
     */
    public Object scope;
    public final ApiClient this$0;
    public final List screenshots;
    public final String subject;
    public final String description;

    public SendTicketLambda(ApiClient apiClient, List screenshots, String subject, String description, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.screenshots = screenshots;
        this.subject = subject;
        this.description = description;
    }

    /**
     * Builds a fresh instance for each invocation, copying the captured client, screenshots and
     * texts.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SendTicketLambda sendTicketLambda = new SendTicketLambda(this.this$0, this.screenshots, this.subject, this.description, continuation);
        sendTicketLambda.scope = obj;
        return sendTicketLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List screenshots = this.screenshots;
        ApiClient apiClient = this.this$0;
        // If the coroutine was resumed with a failure, this rethrows it before any work starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object outcome;
        try {
            app.session.SessionPreferences session = apiClient.session;
            Gson gson = apiClient.json;
            String jwtToken = session.getJwtToken();
            // Without a token, no request is built and the caller gets a failure carrying the
            // login message.
            if (jwtToken == null) {
                Object failure = ResultKt.createFailure(new Exception("Debes iniciar sesión con tu cuenta para enviar un ticket de ayuda"));
                return ApiClient.boxResult(failure);
            }
            // Three screenshots pass and four are rejected; the check runs before any network
            // call.
            if (screenshots.size() > 3) {
                Object failure = ResultKt.createFailure(new Exception("Límite de seguridad: máximo 3 capturas por ticket"));
                return ApiClient.boxResult(failure);
            }
            // Trimming strips surrounding whitespace, so "  Help  " is sent as "Help".
            SupportTicketRequest supportTicketRequest = new SupportTicketRequest(StringsKt.trim(this.subject).toString(), StringsKt.trim(this.description).toString(), screenshots);
            // request builder
            Request.Builder builder = new Request.Builder();
            builder.url(apiClient.baseUrl + "/api/support/tickets");
            String json = gson.toJson(supportTicketRequest);
            builder.method("POST", RequestBody.create(json, apiClient.mediaType));
            builder.header("Authorization", "Bearer ".concat(jwtToken));
            builder.header("X-Device-ID", session.getOrCreateGuestToken());
            Request request = builder.build();
            // execute() is synchronous and blocks the current thread until the reply arrives.
            Response response = apiClient.client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            String bodyText;
            // A missing body is treated as empty text, so both the success check and the error
            // parsing still run.
            if (responseBody != null) {
                bodyText = responseBody.string();
            } else {
                bodyText = "";
            }
            if (response.isSuccessful() && !StringsKt.isBlank(bodyText)) {
                // The created ticket is the success value.
                outcome = gson.fromJson(bodyText, TicketResponse.class).getTicket();
            } else {
                Object errorMessage;
                try {
                    // Parsing runs in its own try, so a non-JSON body is caught here instead of
                    // reaching the outer catch. Gson returns null for empty text, and the cast
                    // then throws inside this try.
                    Object errorJson = gson.fromJson(bodyText, Map.class);
                    Object error = ((Map) errorJson).get("error");
                    if (error != null) {
                        // toString() also turns non-string "error" values into a message.
                        errorMessage = error.toString();
                    } else {
                        errorMessage = null;
                    }
                } catch (Throwable th) {
                    errorMessage = ResultKt.createFailure(th);
                }
                // Any parse failure is reduced to "no message", so the status-based fallback is
                // used.
                if (errorMessage instanceof kotlin.Result.Failure) {
                    errorMessage = null;
                }
                String message = (String) errorMessage;
                // For example, a 204 reply with an empty body ends here with "Error al enviar el
                // ticket (204)".
                if (message == null) {
                    message = "Error al enviar el ticket (" + response.code() + ")";
                }
                outcome = ResultKt.createFailure(new Exception(message));
            }
        } catch (Exception e) {
            // I/O and JSON errors from the request or the success branch become a failure value
            // rather than being thrown.
            outcome = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(outcome);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendTicketLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
