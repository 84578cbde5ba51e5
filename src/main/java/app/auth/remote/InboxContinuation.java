package app.auth.remote;

import app.api.ApiClient;

public final class InboxContinuation extends m2.b_2 {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public InboxContinuation(ApiClient apiClient, m2.b_2 continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters deleteInboxSummary
     * with a null argument. Only a non-suspend result is wrapped.
     */
    @Override
    public final Object c(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object deleteInboxSummary = this.this$0.deleteInboxSummary(null, this);
        return deleteInboxSummary == l2.a_2.COROUTINE_SUSPENDED ? deleteInboxSummary : new h2.d_2(deleteInboxSummary);
    }
}
