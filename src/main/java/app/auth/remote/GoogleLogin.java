package app.auth.remote;

import F0.c_2;
import app.session.SessionPreferences;
import com.google.crypto.tink.shaded.protobuf.t0;
import app.context.d_2;
import m2.f;
import s2.p_2;

import java.util.Collections;
import java.util.Map;

public final class GoogleLogin extends f implements p_2 {
    public final String idToken;
    public final c_2 service;

    public GoogleLogin(c_2 service, String idToken, d_2 completion) {
        super(2, completion);
        this.idToken = idToken;
        this.service = service;
    }

    @Override
    public final d_2 a(Object obj, d_2 completion) {
        c_2 service = this.service;
        String idToken = this.idToken;
        return new GoogleLogin(service, idToken, completion);
    }

    @Override
    public final Object c(Object obj) {
        Object m;
        c_2 service = this.service;
        t0.t(obj);
        try {
            // The request body is a single-key JSON object holding only the ID token.
            Map singletonMap = Collections.singletonMap("idToken", this.idToken);
            t2.e_2.d(singletonMap, "singletonMap(...)");
            c_2 requestBuilder = new c_2();
            requestBuilder.B(((String) service.e) + "/api/auth/google");
            String json = ((O1.d_2) service.c).e(singletonMap);
            t2.e_2.d(json, "toJson(...)");
            requestBuilder.s("POST", NightState.j(json, (F2.p_2) service.d));
            // Like email login, this sends the device ID with no Authorization header.
            requestBuilder.p("X-Device-ID", ((SessionPreferences) service.b).getDeviceId());
            F2.v_2 response = ((F2.r_2) service.f).a(requestBuilder.b()).c();
            F2.w_2 body = response.g;
            // A missing body is parsed as an empty string.
            String bodyText = body != null ? body.d() : "";
            // Every path throws and ends in the failure result below.
            if (((O1.d_2) service.c).b(AuthResponse.class, bodyText) != null) {
                throw new ClassCastException();
            }
            if (response.c()) {
                throw null;
            }
            throw null;
        } catch (Exception e) {
            // Network, parse and cast exceptions all end here as one failure value.
            m = t0.f(e);
        }
        return new h2.d_2(m);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given completion and runs it.
        return ((GoogleLogin) a((A2.r_2) obj, (d_2) obj2)).c(h2.g.c);
    }
}
