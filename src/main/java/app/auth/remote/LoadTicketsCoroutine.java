package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.ApiClient;
import com.google.gson.Gson;

public final class LoadTicketsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;

    public LoadTicketsCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadTicketsCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadTicketsCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * A 2xx with a body yields the tickets; every other exit a failure. A missing token gives a sign-in message
     * without a request.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        ApiClient apiClient = this.this$0;
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = apiClient.session.getJwtToken();
            if (jwtToken == null) {
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("Inicia sesión para consultar tus tickets")));
            }
            Request.Builder apiClient2 = new Request.Builder();
            apiClient2.url(apiClient.baseUrl + "/api/support/tickets");
            apiClient2.method("GET", null);
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response execute = apiClient.client.newCall(apiClient2.build()).execute();
            okhttp3.ResponseBody body = execute.body();
            String responseText = body != null ? body.string() : "";
            // Only a success status with a body that is not blank reaches parsing.
            // Anything else fails with execute.code() in parentheses.
            if (execute.isSuccessful() && !kotlin.text.StringsKt.isBlank(responseText)) {
                TicketsResponse parsed = apiClient.json.fromJson(responseText, TicketsResponse.class);
                java.util.List tickets = parsed.getTickets();
                return ApiClient.boxResult(tickets != null ? tickets : kotlin.collections.CollectionsKt.emptyList());
            }
            failure = ResultKt.createFailure(new Exception("Error al cargar tickets (" + execute.code() + ')'));
        } catch (Exception th) {
            failure = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(failure);
    }
}
