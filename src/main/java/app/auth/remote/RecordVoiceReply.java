package app.auth.remote;

import F0.c_2;
import app.session.SessionPreferences;
import com.google.crypto.tink.shaded.protobuf.t0;
import app.context.d_2;
import m2.f;
import s2.p_2;

import java.util.regex.Pattern;

public final class RecordVoiceReply extends f implements p_2 {
    public final c_2 service;

    public RecordVoiceReply(c_2 service, d_2 completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    public final d_2 a(Object obj, d_2 completion) {
        return new RecordVoiceReply(this.service, completion);
    }

    @Override
    public final Object c(Object obj) {
        Object m;
        c_2 service = this.service;
        t0.t(obj);
        try {
            String jwtToken = ((SessionPreferences) service.b).getJwtToken();
            // Without a session there is nothing to record; report success.
            m = Boolean.TRUE;
            if (jwtToken != null) {
                c_2 requestBuilder = new c_2();
                requestBuilder.B(((String) service.e) + "/api/voice-reply/record");
                // Reads the media type's static pattern before the media type is built.
                Pattern mediaTypePattern = F2.p_2.c;
                // The server gets an empty JSON object; the headers carry the session.
                requestBuilder.s("POST", NightState.j("{}", Selectors.f("application/json")));
                requestBuilder.p("Authorization", "Bearer ".concat(jwtToken));
                requestBuilder.p("X-Device-ID", ((SessionPreferences) service.b).getDeviceId());
                // The result is the same response check that FetchCurrentUser uses for a valid
                // session, so a failed response gives false rather than an exception.
                m = Boolean.valueOf(((F2.r_2) service.f).a(requestBuilder.b()).c().c());
            }
        } catch (Exception e) {
            // Exceptions give a failure value, which is not the same as false.
            m = t0.f(e);
        }
        return new h2.d_2(m);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((RecordVoiceReply) a((A2.r_2) obj, (d_2) obj2)).c(h2.g.c);
    }
}
