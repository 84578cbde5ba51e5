package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.json.JsonCodec;
import app.session.SessionPreferences;

import java.util.LinkedHashMap;

public final class DisconnectDeviceCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;
    public final boolean $all;
    public final String $deviceId;

    public DisconnectDeviceCoroutine(ApiClient apiClient, boolean all, String str, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$all = all;
        this.$deviceId = str;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new DisconnectDeviceCoroutine(this.this$0, this.$all, this.$deviceId, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((DisconnectDeviceCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Posts a disconnect request. A missing token fails before any request, and a non-success
     * status fails with execute.d in parentheses.
     */
    @Override
    public final Object c(Object obj) {
        Object result;
        t0.t(obj);
        ApiClient apiClient = this.this$0;
        boolean all = this.$all;
        String deviceId = this.$deviceId;
        try {
            String jwtToken = ((SessionPreferences) apiClient.session).getJwtToken();
            if (jwtToken == null) {
                return new h2.d_2(t0.f(new Exception("No autenticado")));
            }
            // "all" is always sent, even when a device id is also given.
            h2.b_2[] fields = {new h2.b_2("all", Boolean.valueOf(all))};
            LinkedHashMap map = new LinkedHashMap<>(i2.u_2.l(1));
            i2.u_2.m(map, fields);
            // deviceId is added only when non-null and passing the z2.n.c0 check. Otherwise the
            // body holds just "all".
            if (deviceId != null && !z2.n.c0(deviceId)) {
                map.put("deviceId", deviceId);
            }
            ApiClient apiClient2 = new ApiClient();
            apiClient2.url(((String) apiClient.baseUrl) + "/api/auth/devices/disconnect");
            String json = ((JsonCodec) apiClient.json).toJson(map);
            apiClient2.method("POST", NightState.toRequestBody(json, (F2.p_2) apiClient.jsonMediaType));
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) apiClient.client).a(apiClient2.build()).c();
            result = execute.c() ? Boolean.TRUE : t0.f(new Exception("No se pudo desconectar el dispositivo (" + execute.d + ')'));
        } catch (Exception th) {
            result = t0.f(th);
        }
        return new h2.d_2(result);
    }
}
