/*
 * Approves a device pairing code on the server with one blocking JSON POST, as a coroutine body.
 * create builds a fresh instance holding the ApiClient and code, and stores its first argument in
 * L$0. invoke runs it with Unit. invokeSuspend gathers the token, email and name from
 * apiClient.session, posts them with the trimmed code, and turns the reply into a success message
 * or a failure carrying the server's error text, all through ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.ApiClient;
import com.google.gson.Gson;
import app.session.SessionPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairDeviceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create from its first argument. invokeSuspend does not read it.
     */
    public Object L$0;
    public final ApiClient this$0;
    public final String $code;

    public PairDeviceCoroutine(ApiClient apiClient, String code, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$code = code;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PairDeviceCoroutine pairDeviceCoroutine = new PairDeviceCoroutine(this.this$0, this.$code, continuation);
        pairDeviceCoroutine.L$0 = obj;
        return pairDeviceCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PairDeviceCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Sends the pairing approval. Every outcome, including a thrown Exception, comes back wrapped
     * in a Result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ApiClient apiClient = this.this$0;
        ResultKt.throwOnFailure(obj);
        String code = this.$code;
        SessionPreferences sessionPreferences = apiClient.session;
        Gson jsonCodec = apiClient.json;
        try {
            String jwtToken = sessionPreferences.getJwtToken();
            String userEmail = sessionPreferences.getUserEmail();
            // A missing email or name is sent as "" rather than omitted, so the body always has
            // all four keys.
            if (userEmail == null) {
                userEmail = "";
            }
            String userName = sessionPreferences.getUserName();
            if (userName == null) {
                userName = "";
            }
            // The order of the keys is kept in the JSON: code, token, email, name. A null token is
            // sent as "".
            LinkedHashMap map = new LinkedHashMap<>(4);
            // Surrounding spaces are removed, so "  123 " is sent as "123".
            map.put("code", kotlin.text.StringsKt.trim(code).toString());
            map.put("token", jwtToken != null ? jwtToken : "");
            map.put("email", userEmail);
            map.put("name", userName);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(apiClient.baseUrl + "/api/auth/pair/approve");
            String json = jsonCodec.toJson(map);
            requestBuilder.method("POST", RequestBody.create(json, apiClient.mediaType));
            // Adds the header only for a non-null token that is not blank.
            if (jwtToken != null && !kotlin.text.StringsKt.isBlank(jwtToken)) {
                requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            }
            okhttp3.Response response = apiClient.client.newCall(requestBuilder.build()).execute();
            okhttp3.ResponseBody body = response.body();
            String responseText = body != null ? body.string() : "";
            if (response.isSuccessful()) {
                // Any 2xx gives this fixed message, whatever the body holds.
                result = "Computadora vinculada con éxito";
            } else {
                Object errorMessage;
                try {
                    // The error body is read as a generic Map. {"error":"expirado"} yields
                    // "expirado". A blank body parses to null, so get throws and the throw is
                    // caught below.
                    Object errorJson = jsonCodec.fromJson(responseText, Map.class);
                    Object error = ((Map) errorJson).get("error");
                    errorMessage = error != null ? error.toString() : null;
                } catch (Throwable parseError) {
                    errorMessage = ResultKt.createFailure(parseError);
                }
                // A parse failure is dropped back to null, so it falls to the default message
                // below.
                if (errorMessage instanceof kotlin.Result.Failure) {
                    errorMessage = null;
                }
                String message = (String) errorMessage;
                if (message == null) {
                    message = "Código de vinculación inválido o expirado";
                }
                // The server's "error" text, or the default message, becomes the failure message.
                result = ResultKt.createFailure(new Exception(message));
            }
        } catch (Exception e) {
            // I/O errors from execute and serialization errors end as failures. The outer catch
            // takes Exception only.
            result = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(result);
    }
}
