package app.auth.remote;

import app.api.ApiClient;

public final class DeleteAccountContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public DeleteAccountContinuation(ApiClient apiClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters deleteAccount. Only a
     * non-suspend result is wrapped.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object deleteAccount = this.this$0.deleteAccount(this);
        return deleteAccount == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? deleteAccount : ApiClient.boxResult(deleteAccount);
    }
}
