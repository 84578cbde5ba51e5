/*
 * Checked exception carrying a string code beside its message. getMessage returns the stored
 * field, which holds the same value passed to the superclass.
 */
package app.auth.remote;

public final class RequestException extends Exception {
    public final String code;

    public RequestException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public final String getCode() {
        return this.code;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }

    public final String message;
}
