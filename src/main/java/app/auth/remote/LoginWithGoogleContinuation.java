package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes the service's loginWithGoogle call, passing null as its first argument.
 */
public final class LoginWithGoogleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient service;

    public LoginWithGoogleContinuation(ApiClient service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks this continuation as being resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        Object loginWithGoogle = this.service.loginWithGoogle(null, this);
        // The suspend marker passes through unchanged; any other value is wrapped in a Result.
        return loginWithGoogle == CoroutineSingletons.COROUTINE_SUSPENDED ? loginWithGoogle : ApiClient.boxResult(loginWithGoogle);
    }
}
