/*
 * Loads the user's support tickets with one blocking GET, as a coroutine body. create returns a
 * fresh instance holding the ApiClient, and invoke runs it with Unit. invokeSuspend reads the
 * session token, calls the tickets endpoint, and parses a 2xx body with apiClient.json into
 * TicketsResponse. Unlike the device and inbox loaders, every outcome, success or failure, passes
 * through ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;

import app.api.ApiClient;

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
        // Rethrows a failed resume value. invoke always resumes with Unit.
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = apiClient.session.getJwtToken();
            if (jwtToken == null) {
                // The sign-in message is returned as a failure, and no request is made.
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("Inicia sesión para consultar tus tickets")));
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(apiClient.baseUrl + "/api/support/tickets");
            requestBuilder.method("GET", null);
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = apiClient.client.newCall(requestBuilder.build()).execute();
            okhttp3.ResponseBody body = response.body();
            String responseText = body != null ? body.string() : "";
            // Only a success status with a body that is not blank reaches parsing.
            // Anything else fails with response.code() in parentheses.
            if (response.isSuccessful() && !kotlin.text.StringsKt.isBlank(responseText)) {
                // parsed is used without a null check. A body of "null" makes getTickets throw
                // NullPointerException, which the catch below turns into a failure.
                TicketsResponse parsed = apiClient.json.fromJson(responseText, TicketsResponse.class);
                java.util.List tickets = parsed.getTickets();
                // A reply whose tickets field is absent succeeds with an empty list rather than
                // failing.
                return ApiClient.boxResult(tickets != null ? tickets : kotlin.collections.CollectionsKt.emptyList());
            }
            // For example, a 401 fails with "Error al cargar tickets (401)". So does a 2xx with a
            // blank body.
            failure = ResultKt.createFailure(new Exception("Error al cargar tickets (" + response.code() + ')'));
        } catch (Exception th) {
            // Parse errors and I/O errors from execute both end here as failures.
            failure = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(failure);
    }
}
