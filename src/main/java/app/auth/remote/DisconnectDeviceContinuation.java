package app.auth.remote;

import app.api.ApiClient;

public final class DisconnectDeviceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public DisconnectDeviceContinuation(ApiClient apiClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    /**
     * Stores the resumed value and sets the top bit of label, then re-enters disconnectDevice with
     * null and false. Only a non-suspend result is wrapped.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object disconnectDevice = this.this$0.disconnectDevice(null, false, this);
        return disconnectDevice == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? disconnectDevice : ApiClient.boxResult(disconnectDevice);
    }
}
