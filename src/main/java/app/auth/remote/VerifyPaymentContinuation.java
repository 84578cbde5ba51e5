/*
 * Continuation for ApiClient.verifyPayment. On resume it records the result and ORs
 * Integer.MIN_VALUE into label, so a label of 1 becomes -2147483647. It then calls verifyPayment
 * again with itself and null arguments.
 */
package app.auth.remote;

import app.api.ApiClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyPaymentContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ApiClient context;

    public VerifyPaymentContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.context = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objVerifyPayment = this.context.verifyPayment(null, null, null, null, this);
        // COROUTINE_SUSPENDED is passed back as is; other results go through boxResult.
        return objVerifyPayment == CoroutineSingletons.COROUTINE_SUSPENDED ? objVerifyPayment : ApiClient.boxResult(objVerifyPayment);
    }
}
