/*
 * Deletes a single inbox summary by id with one blocking DELETE, as a coroutine body. create
 * builds a fresh copy holding the ApiClient and summary id, and invoke starts that copy with Unit.
 * invokeSuspend returns Boolean.TRUE on a 2xx status. It returns a failure when the token is
 * missing, when the status is anything else or when an Exception is caught, always through
 * ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;

import app.api.ApiClient;

import java.net.URLEncoder;

public final class DeleteInboxSummaryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;
    public final String $summaryId;

    public DeleteInboxSummaryCoroutine(ApiClient apiClient, String summaryId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$summaryId = summaryId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteInboxSummaryCoroutine(this.this$0, this.$summaryId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteInboxSummaryCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // Rethrows a failed resume value. The body itself has no suspension point, so it runs
        // start to end in one call.
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = this.this$0.session.getJwtToken();
            if (jwtToken == null) {
                // No token means no request. The failure carries "No autenticado".
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("No autenticado")));
            }
            Request.Builder requestBuilder = new Request.Builder();
            // The id is encoded as given, unlike the contact query, which first passes through
            // trim. A null id makes URLEncoder throw NullPointerException, which ends as a
            // failure.
            requestBuilder.url(this.this$0.baseUrl + "/api/summaries/inbox/" + URLEncoder.encode(this.$summaryId, "UTF-8"));
            requestBuilder.delete();
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = this.this$0.client.newCall(requestBuilder.build()).execute();
            // Only 200 to 299 succeed. A 500 gives the message "Error servidor al eliminar: 500".
            result = response.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("Error servidor al eliminar: " + response.code()));
        } catch (Exception th) {
            // I/O errors from execute and encoding errors land here as failures. Errors that are
            // not Exceptions are not caught.
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
