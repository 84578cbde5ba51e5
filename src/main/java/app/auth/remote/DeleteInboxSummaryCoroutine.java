package app.auth.remote;

import com.google.crypto.tink.shaded.protobuf.t0;

import app.api.ApiClient;
import app.session.SessionPreferences;

import java.net.URLEncoder;

public final class DeleteInboxSummaryCoroutine extends m2.f implements s2.p_2 {
    public final ApiClient this$0;
    public final String $contactId;

    public DeleteInboxSummaryCoroutine(ApiClient apiClient, String str, k2.d_2 continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$contactId = str;
    }

    @Override
    public final k2.d_2 a(Object obj, k2.d_2 continuation) {
        return new DeleteInboxSummaryCoroutine(this.this$0, this.$contactId, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((DeleteInboxSummaryCoroutine) a((A2.r_2) obj, (k2.d_2) obj2)).c(h2.g.c);
    }

    /**
     * Deletes one inbox summary by id. A missing token gives a failure, and success gives
     * Boolean.TRUE.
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
            ApiClient apiClient = new ApiClient();
            // The id is encoded as given, unlike the contact query, which first passes through
            // z2.f.E0. A null id makes URLEncoder throw NullPointerException, which ends as a
            // failure.
            apiClient.url(((String) this.this$0.baseUrl) + "/api/summaries/inbox/" + URLEncoder.encode(this.$contactId, "UTF-8"));
            ApiClient.addDefaultHeaders(apiClient);
            apiClient.header("Authorization", "Bearer ".concat(jwtToken));
            F2.v_2 execute = ((F2.r_2) this.this$0.client).a(apiClient.build()).c();
            result = execute.c() ? Boolean.TRUE : t0.f(new Exception("Error servidor al eliminar: " + execute.d));
        } catch (Exception th) {
            result = t0.f(th);
        }
        return new h2.d_2(result);
    }
}
