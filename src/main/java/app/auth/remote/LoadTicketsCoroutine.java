package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.json.JsonCodec;
import app.session.SessionPreferences;

public final class LoadTicketsCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;

    public LoadTicketsCoroutine(ApiClient apiClient, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new LoadTicketsCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((LoadTicketsCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Every exit yields a failure wrapped in h2.d_2. A missing token gives a sign-in message
     * without a request.
     */
    @Override
    public final Object c(Object obj) {
        h2.c_2 failure;
        ApiClient apiClient = this.this$0;
        t0.t(obj);
        try {
            String jwtToken = ((SessionPreferences) apiClient.session).getJwtToken();
            if (jwtToken == null) {
                return new h2.d_2(t0.f(new Exception("Inicia sesión para consultar tus tickets")));
            }
            ApiClient apiClient2 = new ApiClient();
            apiClient2.url(((String) apiClient.baseUrl) + "/api/support/tickets");
            apiClient2.method("GET", null);
            apiClient2.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) apiClient.client).a(apiClient2.build()).c();
            F2.w_2 body = execute.g;
            String responseText = body != null ? body.d() : "";
            // Only a success status with a body that passes the z2.n.c0 check reaches parsing.
            // Anything else fails with execute.d in parentheses.
            if (execute.c() && !z2.n.c0(responseText)) {
                // Both throws end in the catch below as a failure
                if (((JsonCodec) apiClient.json).fromJson(t0.class, responseText) == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
            failure = t0.f(new Exception("Error al cargar tickets (" + execute.d + ')'));
        } catch (Exception th) {
            failure = t0.f(th);
        }
        return new h2.d_2(failure);
    }
}
