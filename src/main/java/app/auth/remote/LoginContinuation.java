package app.auth.remote;

import app.api.ApiClient;

public final class LoginContinuation extends m2.b_2 {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public LoginContinuation(ApiClient apiClient, m2.b_2 continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters fetchAccount. Only a
     * non-suspend result is wrapped.
     */
    @Override
    public final Object c(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchAccount = this.this$0.fetchAccount(this);
        return fetchAccount == l2.a_2.COROUTINE_SUSPENDED ? fetchAccount : new h2.d_2(fetchAccount);
    }
}
