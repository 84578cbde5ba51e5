package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.session.SessionPreferences;

import java.net.URLEncoder;

public final class DeleteContactCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;
    public final String $contact;

    public DeleteContactCoroutine(ApiClient apiClient, String str, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$contact = str;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new DeleteContactCoroutine(this.this$0, this.$contact, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((DeleteContactCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Deletes the inbox entries for one contact. A missing token returns a failure before any
     * request is built.
     */
    @Override
    public final Object c(Object obj) {
        Object result;
        t0.t(obj);
        try {
            String jwtToken = ((SessionPreferences) this.this$0.session).getJwtToken();
            if (jwtToken == null) {
                return new h2.d_2(t0.f(new Exception("No autenticado")));
            }
            // Encoding keeps characters such as & or = from splitting the query string; spaces
            // become "+". A null contact throws and ends as a failure.
            String encode = URLEncoder.encode(z2.f.E0(this.$contact).toString(), "UTF-8");
            ApiClient apiClient = new ApiClient();
            apiClient.url(((String) this.this$0.baseUrl) + "/api/summaries/inbox?contact=" + encode);
            ApiClient.addDefaultHeaders(apiClient);
            apiClient.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) this.this$0.client).a(apiClient.build()).c();
            result = execute.c() ? Boolean.TRUE : t0.f(new Exception("Error servidor al eliminar contacto: " + execute.d));
        } catch (Exception th) {
            result = t0.f(th);
        }
        return new h2.d_2(result);
    }
}
