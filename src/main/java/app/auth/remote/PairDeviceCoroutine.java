package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.json.JsonCodec;
import app.session.SessionPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairDeviceCoroutine extends m2.f implements s2.p_2 {
    public Object L$0;
    public final ApiClient this$0;
    public final String $code;

    public PairDeviceCoroutine(ApiClient apiClient, String str, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$code = str;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        PairDeviceCoroutine pairDeviceCoroutine = new PairDeviceCoroutine(this.this$0, this.$code, continuation);
        pairDeviceCoroutine.L$0 = obj;
        return pairDeviceCoroutine;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((PairDeviceCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Sends the pairing approval. Every outcome, including a thrown Exception, comes back wrapped
     * in h2.d_2.
     */
    @Override
    public final Object c(Object obj) {
        Object result;
        ApiClient apiClient = this.this$0;
        t0.t(obj);
        A2.r_2 scope = (A2.r_2) this.L$0;
        String str = this.$code;
        SessionPreferences sessionPreferences = (SessionPreferences) apiClient.session;
        JsonCodec jsonCodec = (JsonCodec) apiClient.json;
        try {
            SessionPreferences sessionPreferences2 = (SessionPreferences) apiClient.session;
            String jwtToken = sessionPreferences.getJwtToken();
            String userEmail = sessionPreferences2.getUserEmail();
            // Null email, name or token become empty strings, so the body always carries all four
            // keys.
            if (userEmail == null) {
                userEmail = "";
            }
            String userName = sessionPreferences2.getUserName();
            if (userName == null) {
                userName = "";
            }
            h2.b_2[] fields = {new h2.b_2("code", z2.f.E0(str).toString()), new h2.b_2("token", jwtToken != null ? jwtToken : ""), new h2.b_2("email", userEmail), new h2.b_2("name", userName)};
            // LinkedHashMap keeps the four fields in insertion order.
            LinkedHashMap map = new LinkedHashMap<>(i2.u_2.l(4));
            i2.u_2.m(map, fields);
            ApiClient apiClient2 = new ApiClient();
            apiClient2.url(((String) apiClient.baseUrl) + "/api/auth/pair/approve");
            String json = jsonCodec.toJson(map);
            apiClient2.method("POST", NightState.toRequestBody(json, (F2.p_2) apiClient.jsonMediaType));
            // Adds the header only for a non-null token that passes the z2.n.c0 check.
            if (jwtToken != null && !z2.n.c0(jwtToken)) {
                apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            }
            F2.v_2 execute = ((F2.r_2) apiClient.client).a(apiClient2.build()).c();
            F2.w_2 body = execute.g;
            String responseText = body != null ? body.d() : "";
            if (execute.c()) {
                result = "Computadora vinculada con éxito";
            } else {
                Object errorMessage;
                try {
                    // A body that is not a Map, or null, throws here and lands in the catch. It
                    // then falls through to the default message.
                    Object fromJson = jsonCodec.fromJson(Map.class, responseText);
                    Object obj2 = ((Map) fromJson).get("error");
                    errorMessage = obj2 != null ? obj2.toString() : null;
                } catch (Throwable th2) {
                    errorMessage = t0.f(th2);
                }
                // A failure value from the catch counts as no message.
                if (errorMessage instanceof h2.c_2) {
                    errorMessage = null;
                }
                String str2 = (String) errorMessage;
                if (str2 == null) {
                    str2 = "Código de vinculación inválido o expirado";
                }
                result = t0.f(new Exception(str2));
            }
        } catch (Exception th3) {
            result = t0.f(th3);
        }
        return new h2.d_2(result);
    }
}
