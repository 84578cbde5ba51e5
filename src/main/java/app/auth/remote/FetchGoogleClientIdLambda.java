package app.auth.remote;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the public config endpoint without an Authorization header. On a non-2xx status, or on any
 * exception, it returns the client id stored under "evvario_google_client_id", which may be null.
 */
public final class FetchGoogleClientIdLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient this$0;

    public FetchGoogleClientIdLambda(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchGoogleClientIdLambda(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ApiClient apiClient = this.this$0;
        ResultKt.throwOnFailure(obj);
        String storedClientId;
        try {
            // request builder
            Request.Builder builder = new Request.Builder();
            builder.url(apiClient.baseUrl + "/api/public/config");
            // A GET carries no body, so null is passed.
            builder.method("GET", null);
            Request request = builder.build();
            Response response = apiClient.client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            String bodyText = responseBody != null ? responseBody.string() : "";
            if (response.isSuccessful()) {
                // The id is stored, so a later failure falls back to it.
                String clientId = apiClient.json.fromJson(bodyText, PublicConfig.class).getGoogleClientId();
                if (clientId != null) {
                    apiClient.session.securePrefs.edit().putString("evvario_google_client_id", clientId).apply();
                }
                return clientId;
            }
            // A non-2xx status ends here with the stored value, the same result as the catch
            // branch.
            storedClientId = apiClient.session.securePrefs.getString("evvario_google_client_id", null);
        } catch (Exception e) {
            // fall back to the client id stored in the secure preferences
            storedClientId = apiClient.session.securePrefs.getString("evvario_google_client_id", null);
        }
        return storedClientId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchGoogleClientIdLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
