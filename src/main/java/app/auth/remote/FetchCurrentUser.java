package app.auth.remote;

import F0.c_2;
import app.session.SessionPreferences;
import com.google.crypto.tink.shaded.protobuf.t0;
import app.context.d_2;
import m2.f;
import s2.p_2;

public final class FetchCurrentUser extends f implements p_2 {
    public final c_2 service;

    public FetchCurrentUser(c_2 service, d_2 completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    public final d_2 a(Object obj, d_2 completion) {
        return new FetchCurrentUser(this.service, completion);
    }

    @Override
    public final Object c(Object obj) {
        Object m;
        c_2 service = this.service;
        // Checks the incoming value before any work starts.
        t0.t(obj);
        try {
            String jwtToken = ((SessionPreferences) service.b).getJwtToken();
            // With no stored token this fails at once, and no request is sent.
            if (jwtToken == null) {
                m = t0.f(new Exception("No autenticado"));
            } else {
                c_2 requestBuilder = new c_2();
                requestBuilder.B(((String) service.e) + "/api/auth/me");
                requestBuilder.s("GET", null);
                requestBuilder.p("Authorization", "Bearer ".concat(jwtToken));
                requestBuilder.p("X-Device-ID", ((SessionPreferences) service.b).getDeviceId());
                // Blocking call: the request runs on the current thread.
                F2.v_2 response = ((F2.r_2) service.f).a(requestBuilder.b()).c();
                F2.w_2 body = response.g;
                // A missing body is read as an empty string, which the check below rejects.
                String bodyText = body != null ? body.d() : "";
                // A failed response and a body rejected by z2.n.c0 both give the same failure.
                if (!response.c() || z2.n.c0(bodyText)) {
                    m = t0.f(new Exception("Sesi\u00f3n no v\u00e1lida"));
                } else {
                    // Both outcomes throw and end in the failure result below.
                    if (((O1.d_2) service.c).b(Selectors.class, bodyText) == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                }
            }
        } catch (Exception e) {
            // Any exception becomes a failure value instead of propagating to the caller.
            m = t0.f(e);
        }
        return new h2.d_2(m);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given completion and runs it.
        return ((FetchCurrentUser) a((A2.r_2) obj, (d_2) obj2)).c(h2.g.c);
    }
}
