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

/**
 * Posts the order id, payment id, signature and receipt for verification with a blocking call.
 * Failures come back inside a Result instead of being thrown.
 */
public final class VerifyPaymentLambda extends SuspendLambda implements Function2 {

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
        t0.t(obj);
        Result.Failure failure;
        try {
            SessionPreferences session = (SessionPreferences) apiClient.session;
            Gson gson = (Gson) apiClient.json;
            String jwtToken = session.getJwtToken();
            // Without a stored token the request is never sent.
            if (jwtToken == null) {
                Result.Failure loginFailure = t0.f(new Exception("Inicia sesión para verificar el pago"));
                return new Result(loginFailure);
            }
            // The four values are sent exactly as given, with no trimming.
            PaymentVerifyRequest paymentVerifyRequest = new PaymentVerifyRequest(this.orderId, this.paymentId, this.signature, this.receipt);
            // request builder
            ApiClient builder = new ApiClient();
            builder.url((String) apiClient.baseUrl + "/api/payments/verify");
            String json = gson.toJson(paymentVerifyRequest);
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            builder.method("POST", RequestBodies.create(json, (MediaType) apiClient.mediaType));
            // Only the bearer token is attached; this request has no X-Device-ID header.
            builder.header("Authorization", "Bearer ".concat(jwtToken));
            Request requestBuild = builder.build();
            Response response = ((OkHttpClient) apiClient.httpClient).newCall(requestBuild).execute();
            ResponseBody responseBody = response.body;
            String string;
            if (responseBody != null) {
                string = responseBody.string();
            } else {
                string = "";
            }
            // Both a 2xx status and a non-blank body are required; anything else falls through to
            // the failure below.
            if (response.isSuccessful() && !StringsKt.isBlank(string)) {
                if (gson.fromJson(PaymentVerifyResponse.class, string) == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
            // The body is not read for an error text here; the message carries only the status
            // code, e.g. "No se pudo verificar el pago (402)".
            failure = t0.f(new Exception("No se pudo verificar el pago (" + response.code + ")"));
        } catch (Exception e) {
            // Exceptions from serialization or the network call become the returned failure.
            failure = t0.f(e);
        }
        return new Result(failure);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerifyPaymentLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
