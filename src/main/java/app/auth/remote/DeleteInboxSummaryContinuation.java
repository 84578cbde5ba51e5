package app.auth.remote;

import app.api.ApiClient;

public final class DeleteInboxSummaryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public DeleteInboxSummaryContinuation(ApiClient apiClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters deleteInboxSummary
     * with a null argument. Only a non-suspend result is wrapped.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object deleteInboxSummary = this.this$0.deleteInboxSummary(null, this);
        return deleteInboxSummary == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? deleteInboxSummary : ApiClient.boxResult(deleteInboxSummary);
    }
}
