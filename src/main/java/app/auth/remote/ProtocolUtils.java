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

/**
 * Static helpers for media types, sockets, HMAC names, closing and argument checks, plus two
 * abstract hooks for subclasses.
 */
public abstract class ProtocolUtils {
    // okhttp's MediaType grammar: a token is RFC 7230's tchar run; a parameter value is a token or a quoted string
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    private static final Pattern PARAMETER = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");

    /**
     * Parses a type/subtype header and its parameters; malformed input throws
     * IllegalArgumentException with the offending text.
     */
    public static MediaType parseMediaType(String str) {
        Matcher matcher = TYPE_SUBTYPE.matcher(str);
        if (!matcher.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + str + '\"').toString());
        }
        String group = matcher.group(1);
        // Locale.US keeps lowercasing independent of the device locale; under a Turkish locale,
        // "I" would not lower to "i".
        Locale locale = Locale.US;
        String lowerCase = group.toLowerCase(locale);
        String group2 = matcher.group(2);
        String lowerCase2 = group2.toLowerCase(locale);
        // Holds parameters as a flat alternating name, value list, so names sit at even indexes
        // and values at odd ones.
        ArrayList arrayList = new ArrayList();
        Matcher matcher2 = PARAMETER.matcher(str);
        int end = matcher.end();
        // Scans from the end of type/subtype to the end of the string, one parameter match per
        // pass; each pass moves end forward.
        while (end < str.length()) {
            matcher2.region(end, str.length());
            if (!matcher2.lookingAt()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Parameter is not formatted correctly: \"");
                String substring = str.substring(end);
                sb.append(substring);
                sb.append("\" for: \"");
                sb.append(str);
                sb.append('\"');
                throw new IllegalArgumentException(sb.toString().toString());
            }
            String group3 = matcher2.group(1);
            // A match without a name consumes its text and adds no entry.
            if (group3 == null) {
                end = matcher2.end();
            } else {
                String group4 = matcher2.group(2);
                if (group4 == null) {
                    group4 = matcher2.group(3);
                } else if (StringsKt.startsWith(group4, "'", false) && StringsKt.endsWith(group4, "'", false) && group4.length() > 2) {
                    group4 = group4.substring(1, group4.length() - 1);
                }
                arrayList.add(group3);
                arrayList.add(group4);
                end = matcher2.end();
            }
        }
        // The parsed type and parameters are the ones MediaType holds; its constructor is private.
        return MediaType.get(str);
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
        return message != null && StringsKt.contains(message, "getsockname failed", false);
    }

    public static final Sink socketSink(Socket socket) throws IOException {
        // One timeout object is shared by the outer and inner wrappers.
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
    public static String hmacAlgorithm(HashType paymentVerifier) throws NoSuchAlgorithmException {
        int ordinal = paymentVerifier.ordinal();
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
        throw new NoSuchAlgorithmException("hash unsupported for HMAC: " + paymentVerifier);
    }

    /**
     * With no pending throwable, a close failure propagates. With one, the close failure goes to
     * addSuppressed and is not thrown. A null closeable does nothing.
     */
    public static final void closeQuietly(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows unwrapped, so a checked IOException escapes although the method declares
            // none.
            throw ProtocolUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static void require(String str, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireNonNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    public abstract void applyTypeface(Typeface typeface, boolean flag);

    public abstract void setLevel(int level);

    /**
     * Identical references, including two nulls, compare equal. A single null sorts before any
     * non-null value.
     */
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
