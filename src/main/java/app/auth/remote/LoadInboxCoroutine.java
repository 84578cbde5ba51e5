/*
 * Fetches the inbox summaries with one blocking GET, as a coroutine body. create gives a fresh
 * instance holding the ApiClient, and invoke runs it with Unit. invokeSuspend uses the session
 * token to call the inbox endpoint and parses the reply with apiClient.json into InboxResponse.
 * The summaries list is returned bare, without ApiClient.boxResult, so errors never reach the
 * caller.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;

import app.api.ApiClient;

public final class LoadInboxCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;

    public LoadInboxCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadInboxCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadInboxCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Returns the parsed list. A missing token, a failed status, a blank body or any caught
     * Exception returns the same empty list.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ApiClient apiClient = this.this$0;
        // Built before the try so that each fallback path returns this one list.
        java.util.List empty = kotlin.collections.CollectionsKt.emptyList();
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = apiClient.session.getJwtToken();
            if (jwtToken == null) {
                // A missing token returns early and sends no request.
                return empty;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(apiClient.baseUrl + "/api/summaries/inbox");
            requestBuilder.method("GET", null);
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = apiClient.client.newCall(requestBuilder.build()).execute();
            okhttp3.ResponseBody body = response.body();
            // A null body is treated as the empty string, which is blank.
            String responseText = body != null ? body.string() : "";
            // The body is consumed whatever the status. A failed status then falls through to the
            // empty list.
            if (response.isSuccessful() && !kotlin.text.StringsKt.isBlank(responseText)) {
                InboxResponse parsed = apiClient.json.fromJson(responseText, InboxResponse.class);
                // A body of "null" parses to null. A reply without summaries leaves the field
                // null. Both yield the empty list.
                if (parsed != null && parsed.getSummaries() != null) {
                    return parsed.getSummaries();
                }
                return empty;
            }
        } catch (Exception unused) {
        }
        return empty;
    }
}
