package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes the service's recordVoiceReply call.
 */
public final class RecordVoiceReplyContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient service;

    public RecordVoiceReplyContinuation(ApiClient service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks this continuation as being resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        Object recordVoiceReply = this.service.recordVoiceReply(this);
        // The suspend marker passes through unchanged; any other value is wrapped in a Result.
        return recordVoiceReply == CoroutineSingletons.COROUTINE_SUSPENDED ? recordVoiceReply : ApiClient.boxResult(recordVoiceReply);
    }
}
