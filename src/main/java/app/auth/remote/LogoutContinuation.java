package app.auth.remote;

import F0.c_2;
import h2.d_2;
import l2.a_2;
import m2.b_2;

/**
 * Resumes the service's q call, passing null for both leading arguments.
 */
public final class LogoutContinuation extends b_2 {
    public Object result;
    public int label;
    public final c_2 service;

    public LogoutContinuation(c_2 service, b_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object c(Object obj) {
        this.result = obj;
        // Top bit marks this continuation as being resumed rather than started fresh.
        this.label |= 0x80000000;
        Object q2 = this.service.q(null, null, this);
        // The suspend marker passes through unchanged; any other value is wrapped in a new d_2.
        return q2 == a_2.COROUTINE_SUSPENDED ? q2 : new d_2(q2);
    }
}
