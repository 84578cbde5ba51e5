package app.auth.remote;

import app.api.ApiClient;

public final class DevicesContinuation extends m2.b_2 {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public DevicesContinuation(ApiClient apiClient, m2.b_2 continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters disconnectDevice with
     * null and false. Only a non-suspend result is wrapped.
     */
    @Override
    public final Object c(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object disconnectDevice = this.this$0.disconnectDevice(null, false, this);
        return disconnectDevice == l2.a_2.COROUTINE_SUSPENDED ? disconnectDevice : new h2.d_2(disconnectDevice);
    }
}
