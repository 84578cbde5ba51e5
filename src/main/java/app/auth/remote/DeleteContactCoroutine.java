/*
 * Sends one blocking DELETE to the inbox endpoint, filtered by a contact query, as a coroutine
 * body. create copies the ApiClient and contact into a fresh instance, and invoke runs that copy
 * with Unit. invokeSuspend gives Boolean.TRUE for a 2xx reply. A missing token, any other status
 * or a caught Exception gives a failure, and each exit passes through ApiClient.boxResult.
 */
package app.auth.remote;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;

import app.api.ApiClient;

import java.net.URLEncoder;

public final class DeleteContactCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient this$0;
    public final String $contact;

    public DeleteContactCoroutine(ApiClient apiClient, String contact, Continuation continuation) {
        super(2, continuation);
        this.this$0 = apiClient;
        this.$contact = contact;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteContactCoroutine(this.this$0, this.$contact, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteContactCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // throwOnFailure rethrows if the value the body resumed with is a failure. invoke always
        // starts it with Unit.
        ResultKt.throwOnFailure(obj);
        try {
            String jwtToken = this.this$0.session.getJwtToken();
            if (jwtToken == null) {
                // Returns before any request is built, so no network call happens without a token.
                return ApiClient.boxResult(ResultKt.createFailure(new Exception("No autenticado")));
            }
            // The contact is trimmed, then form-encoded as UTF-8, so "  a b " is sent as
            // contact=a+b.
            String encodedContact = URLEncoder.encode(kotlin.text.StringsKt.trim(this.$contact).toString(), "UTF-8");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.this$0.baseUrl + "/api/summaries/inbox?contact=" + encodedContact);
            requestBuilder.delete();
            requestBuilder.header("Authorization", "Bearer ".concat(jwtToken));
            okhttp3.Response response = this.this$0.client.newCall(requestBuilder.build()).execute();
            // isSuccessful covers 200 to 299. A 404, for example, fails with the message ending in
            // 404.
            result = response.isSuccessful() ? Boolean.TRUE : ResultKt.createFailure(new Exception("Error servidor al eliminar contacto: " + response.code()));
        } catch (Exception th) {
            // Catches Exception only, so an IOException from execute becomes a failure, while
            // Errors propagate.
            result = ResultKt.createFailure(th);
        }
        return ApiClient.boxResult(result);
    }
}
