package app.auth.remote;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.LinkedHashMap;

public final class EmailLogin extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String displayName;
    public final String email;
    public final ApiClient service;

    public EmailLogin(String email, String displayName, ApiClient service, Continuation completion) {
        super(2, completion);
        this.email = email;
        this.displayName = displayName;
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        String email = this.email;
        String displayName = this.displayName;
        ApiClient service = this.service;
        return new EmailLogin(email, displayName, service, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ApiClient service = this.service;
        ResultKt.throwOnFailure(obj);
        try {
            // The email key is always put in the map; Gson leaves it out when the value is null.
            LinkedHashMap linkedHashMap = new LinkedHashMap(1);
            linkedHashMap.put("email", this.email);
            String name = this.displayName;
            // A display name is added only when it is non-null and not blank; otherwise the
            // request has no name key.
            if (name != null && !name.isBlank()) {
                linkedHashMap.put("name", name);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(service.baseUrl + "/api/auth/email");
            // The map is serialized as given, so the key order is email, then name.
            String json = service.json.toJson(linkedHashMap);
            requestBuilder.method("POST", RequestBody.create(json, service.mediaType));
            // Login requests carry only the device ID and send no Authorization header.
            requestBuilder.header("X-Device-ID", service.session.getOrCreateGuestToken());
            result = signIn(service, service.client.newCall(requestBuilder.build()).execute());
        } catch (Exception e) {
            // Network, parse and cast exceptions all end here as one failure value.
            result = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(result);
    }

    /** Reads a login answer: a 2xx with a token signs in, and the token and the user are stored for every other job. */
    static Object signIn(ApiClient service, okhttp3.Response response) throws java.io.IOException {
        okhttp3.ResponseBody body = response.body();
        // A missing body is parsed as an empty string.
        String bodyText = body != null ? body.string() : "";
        AuthResponse auth = service.json.fromJson(bodyText, AuthResponse.class);
        if (response.isSuccessful() && auth != null && auth.getToken() != null && !auth.getToken().isBlank()) {
            service.saveUser(auth.getToken(), auth.getUser());
            return auth;
        }
        return ResultKt.createFailure(new Exception(auth != null && auth.getError() != null ? auth.getError() : "Error " + response.code()));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmailLogin) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
