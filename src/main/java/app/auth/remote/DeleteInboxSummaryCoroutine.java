package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.ApiClient;

import java.net.URLEncoder;

public final class DeleteInboxSummaryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;
    public final String $contactId;

    public DeleteInboxSummaryCoroutine(ApiClient apiClient, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$contactId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteInboxSummaryCoroutine(this.this$0, this.$contactId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteInboxSummaryCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Deletes one inbox summary by id. A missing token gives a failure, and success gives
     * Boolean.TRUE.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = this.this$0.session.getJwtToken();
            if (jwtToken == null) {
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("No autenticado")));
            }
            Request.Builder apiClient = new Request.Builder();
            // The id is encoded as given, unlike the contact query, which first passes through
            // trim. A null id makes URLEncoder throw NullPointerException, which ends as a
            // failure.
            apiClient.url(this.this$0.baseUrl + "/api/summaries/inbox/" + URLEncoder.encode(this.$contactId, "UTF-8"));
            apiClient.delete();
            apiClient.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response execute = this.this$0.client.newCall(apiClient.build()).execute();
            result = execute.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("Error servidor al eliminar: " + execute.code()));
        } catch (Exception th) {
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
