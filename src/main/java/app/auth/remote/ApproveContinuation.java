package app.auth.remote;

import app.api.ApiClient;

public final class ApproveContinuation extends m2.b_2 {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public ApproveContinuation(ApiClient apiClient, m2.b_2 continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters approvePairing with
     * this object. Only a non-suspend result is wrapped.
     */
    @Override
    public final Object c(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object approvePairing = this.this$0.approvePairing(null, this);
        return approvePairing == l2.a_2.COROUTINE_SUSPENDED ? approvePairing : new h2.d_2(approvePairing);
    }
}
