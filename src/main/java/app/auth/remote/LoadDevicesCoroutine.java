package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.json.JsonCodec;
import app.session.SessionPreferences;

public final class LoadDevicesCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;

    public LoadDevicesCoroutine(ApiClient apiClient, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new LoadDevicesCoroutine(this.this$0, continuation);
    }

    /**
     * Runs c for its effects and discards the result, always returning i2.r_2.a.
     */
    @Override
    public final Object i(Object obj, Object obj2) {
        ((LoadDevicesCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
        return i2.r_2.a;
    }

    /**
     * Every exit, including a missing token, a failed status, a blank body or any caught
     * Exception, returns the same i2.r_2.a value.
     */
    @Override
    public final Object c(Object obj) {
        ApiClient apiClient = this.this$0;
        i2.r_2 empty = i2.r_2.a;
        t0.t(obj);
        try {
            String jwtToken = ((SessionPreferences) apiClient.session).getJwtToken();
            // With no token, no request is sent.
            if (jwtToken == null) {
                return empty;
            }
            ApiClient apiClient2 = new ApiClient();
            apiClient2.url(((String) apiClient.baseUrl) + "/api/auth/devices");
            apiClient2.method("GET", null);
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) apiClient.client).a(apiClient2.build()).c();
            F2.w_2 body = execute.g;
            String responseText = body != null ? body.d() : "";
            if (execute.c() && !z2.n.c0(responseText)) {
                // A parsed body is not usable here; the throw ends in the catch below
                if (((JsonCodec) apiClient.json).fromJson(NightState.class, responseText) != null) {
                    throw new ClassCastException();
                }
                return empty;
            }
        } catch (Exception unused) {
        }
        return empty;
    }
}
