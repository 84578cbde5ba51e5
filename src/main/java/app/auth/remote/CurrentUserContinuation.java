package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes the service's fetchCurrentUser call; the label field and its top bit drive how that call continues.
 */
public final class CurrentUserContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient service;

    public CurrentUserContinuation(ApiClient service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks this continuation as being resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        Object fetchCurrentUser = this.service.fetchCurrentUser(this);
        // The suspend marker passes through unchanged; any other value is wrapped in a Result.
        return fetchCurrentUser == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchCurrentUser : ApiClient.boxResult(fetchCurrentUser);
    }
}
