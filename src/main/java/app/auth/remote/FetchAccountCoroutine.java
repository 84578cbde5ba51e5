package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.session.SessionPreferences;

public final class FetchAccountCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;

    public FetchAccountCoroutine(ApiClient apiClient, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new FetchAccountCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((FetchAccountCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Returns Boolean.TRUE on success. A missing token gives a failure without any request, and
     * any other status gives "Error " plus execute.d.
     */
    @Override
    public final Object c(Object obj) {
        Object result;
        t0.t(obj);
        ApiClient apiClient = this.this$0;
        try {
            String jwtToken = ((SessionPreferences) apiClient.session).getJwtToken();
            if (jwtToken == null) {
                return new h2.d_2(t0.f(new Exception("No autenticado")));
            }
            ApiClient apiClient2 = new ApiClient();
            apiClient2.url(((String) apiClient.baseUrl) + "/api/account");
            ApiClient.addDefaultHeaders(apiClient2);
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) apiClient.client).a(apiClient2.build()).c();
            result = execute.c() ? Boolean.TRUE : t0.f(new Exception("Error " + execute.d));
        } catch (Exception th) {
            result = t0.f(th);
        }
        return new h2.d_2(result);
    }
}
