/*
 * Exchanges a Google ID token for an app session. invokeSuspend posts the token as a one-key JSON
 * object to the Google auth endpoint with the device header, then lets EmailLogin.signIn turn the
 * response into a stored session or a failure. invoke makes a fresh instance through create and
 * runs it with Unit, the same pattern as the other auth lambdas. No stored JWT is needed
 * beforehand.
 */
package app.auth.remote;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Collections;
import java.util.Map;

public final class GoogleLogin extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String idToken;
    public final ApiClient service;

    public GoogleLogin(ApiClient service, String idToken, Continuation completion) {
        super(2, completion);
        this.idToken = idToken;
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ApiClient service = this.service;
        String idToken = this.idToken;
        return new GoogleLogin(service, idToken, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ApiClient service = this.service;
        // A failed Result passed in on resume is rethrown here, before the try, so it is not
        // wrapped as a failure.
        ResultKt.throwOnFailure(obj);
        try {
            // The map holds exactly one key, so the body is a JSON object with only the ID token.
            Map singletonMap = Collections.singletonMap("idToken", this.idToken);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(service.baseUrl + "/api/auth/google");
            String json = service.json.toJson(singletonMap);
            requestBuilder.method("POST", RequestBody.create(json, service.mediaType));
            requestBuilder.header("X-Device-ID", service.session.getOrCreateGuestToken());
            // As in EmailLogin, a 2xx with a token signs in and is stored.
            result = EmailLogin.signIn(service, service.client.newCall(requestBuilder.build()).execute());
        } catch (Exception e) {
            // Network errors and errors from signIn, such as a failed body read, become a failure
            // value instead of propagating.
            result = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(result);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GoogleLogin) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
