package app.auth.remote;

import F0.c_2;
import h2.d_2;
import l2.a_2;
import m2.b_2;

/**
 * Resumes the service's x call with eleven null arguments and this continuation last.
 */
public final class ProfileUpdateContinuation extends b_2 {
    public Object result;
    public int label;
    public final c_2 service;

    public ProfileUpdateContinuation(c_2 service, b_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object c(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        Object x = this.service.x(null, null, null, null, null, null, null, null, null, null, null, this);
        // The suspend marker passes through unchanged; any other value is wrapped in a new d_2.
        return x == a_2.COROUTINE_SUSPENDED ? x : new d_2(x);
    }
}
