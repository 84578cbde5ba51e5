/*
 * Immutable holder for one upload's target, its log batch and a key that callers may leave null;
 * it performs no I/O itself.
 */
package transport;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import java.net.URL;

/** One upload for CallbackDispatcher.sendRequest: where to POST, the batch, and the optional API key. */
public final class HttpRequest {
    public final URL url;
    public final BatchedLogRequest body;
    public final String apiKey;

    public HttpRequest(URL url, BatchedLogRequest body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
