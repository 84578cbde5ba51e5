/*
 * Continuation for ApiClient.sendTicket that stores the resumed result and sets the sign bit of
 * label. It then re-enters sendTicket with itself and null arguments.
 */
package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TicketContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ApiClient this$0;

    public TicketContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sendTicket = this.this$0.sendTicket(null, null, null, this);
        // The suspension marker is returned unchanged; any other value is passed through
        // boxResult.
        return sendTicket == CoroutineSingletons.COROUTINE_SUSPENDED ? sendTicket : ApiClient.boxResult(sendTicket);
    }
}
