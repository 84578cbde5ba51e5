/*
 * Immutable record of one upload's outcome, filled by the sender and read by its caller; it holds
 * values and makes no decisions.
 */
package transport;

import java.net.URL;

/** CallbackDispatcher.sendRequest's result: the status code, the redirect target (if any) and the wait the server asks for. */
public final class HttpResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
