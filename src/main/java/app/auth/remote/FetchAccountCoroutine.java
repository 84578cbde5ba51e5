package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.ApiClient;

public final class FetchAccountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;

    public FetchAccountCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchAccountCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchAccountCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Returns Boolean.TRUE on success. A missing token gives a failure without any request, and
     * any other status gives "Error " plus execute.code().
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ResultKt.throwOnFailure(obj);
        ApiClient apiClient = this.this$0;
        try {
            String jwtToken = apiClient.session.getJwtToken();
            if (jwtToken == null) {
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("No autenticado")));
            }
            Request.Builder apiClient2 = new Request.Builder();
            apiClient2.url(apiClient.baseUrl + "/api/account");
            apiClient2.delete();
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response execute = apiClient.client.newCall(apiClient2.build()).execute();
            result = execute.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("Error " + execute.code()));
        } catch (Exception th) {
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
