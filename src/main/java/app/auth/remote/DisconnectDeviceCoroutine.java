/*
 * Asks the server to disconnect devices with one blocking JSON POST, as a coroutine body. The
 * constructor and create carry the ApiClient, the all flag and an optional device id into each new
 * instance. invoke starts the copy with Unit. invokeSuspend builds the body from the flag and id,
 * posts it with the session token, and reports Boolean.TRUE or a failure through
 * ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.ApiClient;

import java.util.LinkedHashMap;

public final class DisconnectDeviceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;
    public final boolean $all;
    public final String $deviceId;

    public DisconnectDeviceCoroutine(ApiClient apiClient, boolean all, String deviceId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$all = all;
        this.$deviceId = deviceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectDeviceCoroutine(this.this$0, this.$all, this.$deviceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DisconnectDeviceCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Posts a disconnect request. A missing token fails before any request, and a non-success
     * status fails with response.code() in parentheses.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ResultKt.throwOnFailure(obj);
        // Copies the captured fields to locals. The rest of the body reads only these.
        ApiClient apiClient = this.this$0;
        boolean all = this.$all;
        String deviceId = this.$deviceId;
        try {
            String jwtToken = apiClient.session.getJwtToken();
            if (jwtToken == null) {
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("No autenticado")));
            }
            // LinkedHashMap keeps insertion order, so "all" always comes first in the JSON.
            LinkedHashMap map = new LinkedHashMap<>(1);
            map.put("all", Boolean.valueOf(all));
            // deviceId is added only when non-null and not blank. Otherwise the
            // body holds just "all".
            if (deviceId != null && !kotlin.text.StringsKt.isBlank(deviceId)) {
                // With all=false and deviceId "d1" the body is {"all":false,"deviceId":"d1"}. With
                // deviceId "  " it is {"all":false}.
                map.put("deviceId", deviceId);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(apiClient.baseUrl + "/api/auth/devices/disconnect");
            String json = apiClient.json.toJson(map);
            // The map is serialized by apiClient.json and sent with apiClient.mediaType as the
            // POST body.
            requestBuilder.method("POST", RequestBody.create(json, apiClient.mediaType));
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = apiClient.client.newCall(requestBuilder.build()).execute();
            result = response.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("No se pudo desconectar el dispositivo (" + response.code() + ')'));
        } catch (Exception th) {
            // Catches Exception only, so I/O and serialization errors become failures.
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
