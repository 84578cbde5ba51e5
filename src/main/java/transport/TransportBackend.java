/*
 * Immutable pair of the encoder that serializes a log batch and the read timeout used for the
 * upload.
 */
package transport;

import com.google.firebase.encoders.DataEncoder;

/** What CallbackDispatcher.sendRequest needs from its backend: the body encoder and the read timeout in ms. */
public final class TransportBackend {
    public final DataEncoder dataEncoder;
    public final int readTimeout;

    public TransportBackend(DataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }
}
