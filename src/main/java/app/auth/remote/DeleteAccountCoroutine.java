package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;

import app.api.ApiClient;

public final class DeleteAccountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;

    public DeleteAccountCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteAccountCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteAccountCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Returns Boolean.TRUE on success. A missing token gives a failure without any request, and
     * any other status gives "Error " plus response.code().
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
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(apiClient.baseUrl + "/api/account");
            requestBuilder.delete();
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = apiClient.client.newCall(requestBuilder.build()).execute();
            result = response.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("Error " + response.code()));
        } catch (Exception th) {
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
