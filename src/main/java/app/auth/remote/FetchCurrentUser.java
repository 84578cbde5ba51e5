/*
 * Fetches the signed-in user's profile as a two-argument suspend lambda: invoke builds a fresh
 * copy through create and runs invokeSuspend with Unit. invokeSuspend reads the stored JWT from
 * the service's session and sends it as a bearer token along with the device header. It parses a
 * successful body into a UserProfile and hands that to saveUser with a null token. Outcomes inside
 * the try, thrown exceptions included, become either the profile or a Result failure, which is
 * passed through ApiClient.boxResult.
 */
package app.auth.remote;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;

public final class FetchCurrentUser extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient service;

    public FetchCurrentUser(ApiClient service, Continuation completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new FetchCurrentUser(this.service, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ApiClient service = this.service;
        // A failed Result handed in on resume is rethrown here, outside the try, so it escapes
        // instead of becoming a failure value.
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = service.session.getJwtToken();
            // With no stored token, no request is sent and the caller gets a failure with a fixed
            // message.
            if (jwtToken == null) {
                result = ResultKt.createFailure(new Exception("No autenticado"));
            } else {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(service.baseUrl + "/api/auth/me");
                requestBuilder.method("GET", null);
                requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
                // The guest device token goes out alongside the bearer token, as in the login
                // requests.
                requestBuilder.header("X-Device-ID", service.session.getOrCreateGuestToken());
                // execute blocks this thread until the response arrives; an IOException lands in
                // the catch below.
                okhttp3.Response response = service.client.newCall(requestBuilder.build()).execute();
                okhttp3.ResponseBody body = response.body();
                // A missing body counts as an empty string, which the check below rejects.
                String bodyText = body != null ? body.string() : "";
                // A failed response and a blank body both give the same failure.
                if (!response.isSuccessful() || bodyText.isBlank()) {
                    result = ResultKt.createFailure(new Exception("Sesi\u00f3n no v\u00e1lida"));
                } else {
                    // The stored plan, limit and usage are refreshed from the profile.
                    UserProfile profile = service.json.fromJson(bodyText, UserProfile.class);
                    service.saveUser(null, profile);
                    result = profile;
                }
            }
        } catch (Exception e) {
            // A parse error from fromJson also ends up here as a failure value.
            result = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(result);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; only the completion from obj2 is used for the new
        // instance.
        return ((FetchCurrentUser) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
