/*
 * Coroutine body that verifies a payment with the server. It needs a stored JWT. It posts the
 * order id, payment id, signature and receipt as JSON with a bearer header and blocks on the
 * reply. A 2xx reply with a non-blank body is parsed into a PaymentVerifyResponse. Any other reply
 * gives a failure that names only the status code. Exceptions become failure values, and every
 * outcome leaves through ApiClient.boxResult.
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

public final class VerifyPaymentLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Supplies the base URL, HTTP client, Gson instance, media type and session used by the
     * request.
     */
    public final ApiClient context;
    public final String orderId;
    public final String paymentId;
    public final String signature;
    public final String receipt;

    public VerifyPaymentLambda(ApiClient apiClient, String str, String str2, String str3, String str4, Continuation continuation) {
        super(2, continuation);
        this.context = apiClient;
        this.orderId = str;
        this.paymentId = str2;
        this.signature = str3;
        this.receipt = str4;
    }

    /**
     * Creates a new instance for each invocation with the same four captured strings; no scope is
     * kept.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.orderId;
        String str2 = this.paymentId;
        String str3 = this.signature;
        return new VerifyPaymentLambda(this.context, str, str2, str3, this.receipt, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ApiClient apiClient = this.context;
        ResultKt.throwOnFailure(obj);
        Object failure;
        try {
            app.session.SessionPreferences session = apiClient.session;
            Gson gson = apiClient.json;
            String jwtToken = session.getJwtToken();
            // A missing token returns the login failure before any request is built.
            if (jwtToken == null) {
                Object loginFailure = ResultKt.createFailure(new Exception("Inicia sesión para verificar el pago"));
                return ApiClient.boxResult(loginFailure);
            }
            PaymentVerifyRequest paymentVerifyRequest = new PaymentVerifyRequest(this.orderId, this.paymentId, this.signature, this.receipt);
            // request builder
            Request.Builder builder = new Request.Builder();
            builder.url(apiClient.baseUrl + "/api/payments/verify");
            String json = gson.toJson(paymentVerifyRequest);
            builder.method("POST", RequestBody.create(json, apiClient.mediaType));
            builder.header("Authorization", "Bearer ".concat(jwtToken));
            Request requestBuild = builder.build();
            // A synchronous call that blocks the running thread.
            Response response = apiClient.client.newCall(requestBuild).execute();
            ResponseBody responseBody = response.body();
            String string;
            if (responseBody != null) {
                string = responseBody.string();
            } else {
                string = "";
            }
            // A 200 reply with an empty body fails here with "No se pudo verificar el pago (200)".
            if (response.isSuccessful() && !StringsKt.isBlank(string)) {
                return ApiClient.boxResult(gson.fromJson(string, PaymentVerifyResponse.class));
            }
            // The server's body is not read for an error message; only the status code is
            // reported.
            failure = ResultKt.createFailure(new Exception("No se pudo verificar el pago (" + response.code() + ")"));
        } catch (Exception e) {
            // Network and JSON parsing exceptions are turned into a failure value instead of being
            // thrown.
            failure = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(failure);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerifyPaymentLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
