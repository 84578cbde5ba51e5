package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;
import com.google.gson.Gson;

import app.api.ApiClient;
import app.session.SessionPreferences;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/**
 * Posts a support ticket with a blocking call on the current thread. Every outcome comes back as a
 * Result, including thrown exceptions, rather than being thrown.
 */
public final class SendTicketLambda extends SuspendLambda implements Function2 {

    public Object scope;
    public final ApiClient context;
    public final List screenshots;
    public final String subject;
    public final String description;

    public SendTicketLambda(ApiClient apiClient, List list, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.context = apiClient;
        this.screenshots = list;
        this.subject = str;
        this.description = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets a fresh instance carrying the same arguments, with the coroutine
        // scope stored separately.
        SendTicketLambda sendTicketLambda = new SendTicketLambda(this.context, this.screenshots, this.subject, this.description, continuation);
        sendTicketLambda.scope = obj;
        return sendTicketLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List screenshots = this.screenshots;
        ApiClient apiClient = this.context;
        t0.t(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object outcome;
        try {
            SessionPreferences session = (SessionPreferences) apiClient.session;
            Gson gson = (Gson) apiClient.json;
            String jwtToken = session.getJwtToken();
            // No stored token means no signed-in account, so the ticket is refused before any
            // network call.
            if (jwtToken == null) {
                Result.Failure failure = t0.f(new Exception("Debes iniciar sesión con tu cuenta para enviar un ticket de ayuda"));
                return new Result(failure);
            }
            // At most 3 screenshots are allowed, so a list of 4 fails here with no request sent. A
            // null list throws here and the outer catch returns it as a failure.
            if (screenshots.size() > 3) {
                Result.Failure failure = t0.f(new Exception("Límite de seguridad: máximo 3 capturas por ticket"));
                return new Result(failure);
            }
            // Subject and description are trimmed; screenshots are passed as given.
            SupportTicketRequest supportTicketRequest = new SupportTicketRequest(StringsKt.trim(this.subject).toString(), StringsKt.trim(this.description).toString(), screenshots);
            // request builder
            ApiClient builder = new ApiClient();
            builder.url((String) apiClient.baseUrl + "/api/support/tickets");
            String json = gson.toJson(supportTicketRequest);
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            builder.method("POST", RequestBodies.create(json, (MediaType) apiClient.mediaType));
            builder.header("Authorization", "Bearer ".concat(jwtToken));
            builder.header("X-Device-ID", ((SessionPreferences) apiClient.session).getOrCreateGuestToken());
            Request requestBuild = builder.build();
            Response response = ((OkHttpClient) apiClient.httpClient).newCall(requestBuild).execute();
            ResponseBody responseBody = response.body;
            String string;
            // A missing body is treated as an empty string, so the blank checks below cover both
            // cases.
            if (responseBody != null) {
                string = responseBody.string();
            } else {
                string = "";
            }
            // Success needs both a 2xx status and a non-blank body; a 2xx with an empty body takes
            // the error path.
            if (response.isSuccessful() && !StringsKt.isBlank(string)) {
                if (gson.fromJson(i2.u_2.class, string) != null) {
                    throw new ClassCastException();
                }
                outcome = null;
            } else {
                Object errorMessage;
                try {
                    // Only the "error" entry of a JSON object is used. An empty or unparsable body
                    // throws here, and that failure is discarded below, leaving no message.
                    Object json2 = gson.fromJson(Map.class, string);
                    Intrinsics.checkNotNullExpressionValue(json2, "fromJson(...)");
                    Object obj2 = ((Map) json2).get("error");
                    if (obj2 != null) {
                        errorMessage = obj2.toString();
                    } else {
                        errorMessage = null;
                    }
                } catch (Throwable th) {
                    errorMessage = t0.f(th);
                }
                if (errorMessage instanceof Result.Failure) {
                    errorMessage = null;
                }
                String str = (String) errorMessage;
                // Without a server message the status code is used, e.g. a 500 gives "Error al
                // enviar el ticket (500)".
                if (str == null) {
                    str = "Error al enviar el ticket (" + response.code + ")";
                }
                outcome = t0.f(new Exception(str));
            }
        } catch (Exception e) {
            // Any Exception, including I/O errors from execute, becomes a failed Result; Errors
            // still propagate.
            outcome = t0.f(e);
        }
        return new Result(outcome);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendTicketLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
