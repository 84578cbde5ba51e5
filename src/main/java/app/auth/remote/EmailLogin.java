package app.auth.remote;

import F0.c_2;
import app.session.SessionPreferences;
import com.google.crypto.tink.shaded.protobuf.t0;
import app.context.d_2;
import m2.f;
import s2.p_2;

import java.util.LinkedHashMap;

public final class EmailLogin extends f implements p_2 {
    public final String displayName;
    public final String email;
    public final c_2 service;

    public EmailLogin(String email, String displayName, c_2 service, d_2 completion) {
        super(2, completion);
        this.email = email;
        this.displayName = displayName;
        this.service = service;
    }

    @Override
    public final d_2 a(Object obj, d_2 completion) {
        String email = this.email;
        String displayName = this.displayName;
        c_2 service = this.service;
        return new EmailLogin(email, displayName, service, completion);
    }

    @Override
    public final Object c(Object obj) {
        Object m;
        c_2 service = this.service;
        t0.t(obj);
        try {
            // The email key is always sent, even when the value is null.
            h2.b_2[] pairs = {new h2.b_2("email", this.email)};
            int capacity = i2.u_2.l(1);
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            i2.u_2.m(linkedHashMap, pairs);
            String name = this.displayName;
            // A display name is added only when it is non-null and passes the z2.n.c0 check;
            // otherwise the request has no name key.
            if (name != null && !z2.n.c0(name)) {
                linkedHashMap.put("name", name);
            }
            c_2 requestBuilder = new c_2();
            requestBuilder.B(((String) service.e) + "/api/auth/email");
            // The map is serialized as given, so the key order is email, then name.
            String json = ((O1.d_2) service.c).e(linkedHashMap);
            t2.e_2.d(json, "toJson(...)");
            requestBuilder.s("POST", NightState.j(json, (F2.p_2) service.d));
            // Login requests carry only the device ID and send no Authorization header.
            requestBuilder.p("X-Device-ID", ((SessionPreferences) service.b).getDeviceId());
            F2.v_2 response = ((F2.r_2) service.f).a(requestBuilder.b()).c();
            F2.w_2 body = response.g;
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
        return ((EmailLogin) a((A2.r_2) obj, (d_2) obj2)).c(h2.g.c);
    }
}
