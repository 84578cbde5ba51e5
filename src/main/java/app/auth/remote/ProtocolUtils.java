/*
 * Groups unrelated helpers used by the network layer. parseMediaType checks a Content-Type string
 * against a type/subtype and parameter grammar before asking OkHttp for the MediaType. Other
 * helpers detect a getsockname AssertionError, wrap a Socket with Okio, map a Tink HashType to an
 * HMAC algorithm name, close a Closeable while keeping a pending throwable, check arguments, and
 * order nullable Comparables. The two abstract methods are left to subclasses.
 */
package app.auth.remote;

import com.google.crypto.tink.proto.HashType;

import kotlin.ExceptionsKt;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okio.Okio;
import okio.Sink;
import okio.Source;

import android.graphics.Typeface;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ProtocolUtils {
    // okhttp's MediaType grammar: a token is RFC 7230's tchar run; a parameter value is a token or a quoted string
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    /**
     * Matches a ';' plus any whitespace and optionally name=value. Group 2 is a token value, and
     * group 3 is the text inside double quotes. A bare ';' matches with every group null.
     */
    private static final Pattern PARAMETER = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");

    public static MediaType parseMediaType(String input) {
        Matcher matcher = TYPE_SUBTYPE.matcher(input);
        // lookingAt anchors only at the start, so "text/plain; charset=utf-8" matches its
        // "text/plain" prefix and the parameters are left for the loop.
        if (!matcher.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + input + '\"').toString());
        }
        String group = matcher.group(1);
        Locale locale = Locale.US;
        String lowerCase = group.toLowerCase(locale);
        String group2 = matcher.group(2);
        String lowerCase2 = group2.toLowerCase(locale);
        ArrayList namesAndValues = new ArrayList();
        Matcher parameterMatcher = PARAMETER.matcher(input);
        int end = matcher.end();
        // Each pass consumes one parameter starting at end. For "text/plain;charset=utf-8" the
        // type match ends at 10, one pass matches charset=utf-8, and end becomes 24, the length,
        // which stops the loop.
        while (end < input.length()) {
            parameterMatcher.region(end, input.length());
            if (!parameterMatcher.lookingAt()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Parameter is not formatted correctly: \"");
                String substring = input.substring(end);
                sb.append(substring);
                sb.append("\" for: \"");
                sb.append(input);
                sb.append('\"');
                // For "text/plain foo" the remainder " foo" fails the ';' match, so the whole
                // string is rejected.
                throw new IllegalArgumentException(sb.toString().toString());
            }
            String name = parameterMatcher.group(1);
            if (name == null) {
                // A bare ';' is skipped, so "text/plain;;charset=x" still parses.
                end = parameterMatcher.end();
            } else {
                String value = parameterMatcher.group(2);
                if (value == null) {
                    value = parameterMatcher.group(3);
                } else if (StringsKt.startsWith(value, "'", false) && StringsKt.endsWith(value, "'", false) && value.length() > 2) {
                    value = value.substring(1, value.length() - 1);
                }
                namesAndValues.add(name);
                namesAndValues.add(value);
                end = parameterMatcher.end();
            }
        }
        // The parsed type and parameters are the ones MediaType holds; its constructor is private.
        return MediaType.get(input);
    }

    /**
     * True only when a cause exists and the message is non-null and contains
     * "getsockname failed".
     */
    public static final boolean isGetsockNameFailure(AssertionError assertionError) {
        Throwable cause = assertionError.getCause();
        if (cause == null) {
            return false;
        }
        String message = assertionError.getMessage();
        // The match is case-sensitive. The message is checked only after a non-null cause is
        // found.
        return message != null && StringsKt.contains(message, "getsockname failed", false);
    }

    public static final Sink socketSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        // The source is built the same way as socketSink.
        return Okio.source(socket);
    }

    /**
     * The mapping follows enum ordinal, not name, so reordering HashType constants changes
     * the result. Ordinal 0 and anything above 5 throw.
     */
    public static String hmacAlgorithm(HashType hashType) throws NoSuchAlgorithmException {
        int ordinal = hashType.ordinal();
        if (ordinal == 1) {
            return "HmacSha1";
        }
        if (ordinal == 2) {
            return "HmacSha384";
        }
        if (ordinal == 3) {
            return "HmacSha256";
        }
        if (ordinal == 4) {
            return "HmacSha512";
        }
        if (ordinal == 5) {
            return "HmacSha224";
        }
        throw new NoSuchAlgorithmException("hash unsupported for HMAC: " + hashType);
    }

    /**
     * With no pending throwable, a close failure propagates. With one, the close failure goes to
     * addSuppressed and is not thrown. A null closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeFailure) {
                    ExceptionsKt.addSuppressed(cause, closeFailure);
                }
            }
        } catch (Throwable thrown) {
            throw ProtocolUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Note the order: the message comes first and the condition second.
     */
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Zero passes. A negative value throws with no message.
     */
    public static void requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public abstract void applyTypeface(Typeface typeface, boolean flag);

    public abstract void setLevel(int level);

    /**
     * Identity is checked first, so two nulls give 0. Otherwise null sorts first: (null, "a")
     * gives -1 and ("a", null) gives 1. Two non-nulls defer to a.compareTo(b).
     */
    public static int compareNullable(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
