/*
 * Reports one voice reply to the server for the signed-in user. invokeSuspend posts an empty JSON
 * object with the bearer and device headers and returns, as a Boolean, whether the response was
 * 2xx. Without a stored JWT it returns true without any request. invoke makes a fresh instance
 * through create and runs it with Unit.
 */
package app.auth.remote;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RecordVoiceReply extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient service;

    public RecordVoiceReply(ApiClient service, Continuation completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RecordVoiceReply(this.service, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ApiClient service = this.service;
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = service.session.getJwtToken();
            // Without a session there is nothing to record; report success.
            result = Boolean.TRUE;
            if (jwtToken != null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(service.baseUrl + "/api/voice-reply/record");
                // The body is a literal empty JSON object with its own media type, not
                // service.mediaType.
                requestBuilder.method("POST", RequestBody.create("{}", MediaType.get("application/json")));
                requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
                requestBuilder.header("X-Device-ID", service.session.getOrCreateGuestToken());
                // Only the status decides the result; the body is never read, and a non-2xx
                // response gives false rather than a failure.
                result = Boolean.valueOf(service.client.newCall(requestBuilder.build()).execute().isSuccessful());
            }
        } catch (Exception e) {
            // A thrown exception gives a failure, so true, false and failure are three distinct
            // outcomes for the caller.
            result = ResultKt.createFailure(e);
        }
        return ApiClient.boxResult(result);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordVoiceReply) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
