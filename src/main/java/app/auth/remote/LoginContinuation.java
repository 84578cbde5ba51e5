package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes the service's login call, passing null for both leading arguments.
 */
public final class LoginContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient service;

    public LoginContinuation(ApiClient service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks this continuation as being resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        Object login = this.service.login(null, null, this);
        // The suspend marker passes through unchanged; any other value is wrapped in a Result.
        return login == CoroutineSingletons.COROUTINE_SUSPENDED ? login : ApiClient.boxResult(login);
    }
}
