package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes the service's summarize call with eleven null arguments and this continuation last.
 */
public final class SummarizeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient service;

    public SummarizeContinuation(ApiClient service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object summarize = this.service.summarize(null, null, null, null, null, null, null, null, null, null, null, this);
        // The suspend marker passes through unchanged; any other value is wrapped in a Result.
        return summarize == CoroutineSingletons.COROUTINE_SUSPENDED ? summarize : ApiClient.boxResult(summarize);
    }
}
