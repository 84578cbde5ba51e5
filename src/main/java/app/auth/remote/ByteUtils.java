/*
 * Collects unrelated static helpers: a Poly1305 MAC with the little-endian readers and writers it
 * uses, XOR and concatenation of byte arrays, IPv6 literal parsing that feeds hostname
 * canonicalisation, a coroutine continuation unwrapper and an animator grouping helper.
 * poly1305Mac relies on readUnsignedIntLE and writeLongLE. canonicalHost calls parseIpv6 for any
 * host containing a colon and then formats the bytes itself. The class has no static fields, so
 * calls share no state, and its five abstract members are left to subclasses.
 */
package app.auth.remote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.InputFilter;
import android.text.method.TransformationMethod;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.DispatchedContinuation;
import okhttp3.internal.Util;
import okio.Buffer;

import java.net.IDN;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class ByteUtils {
    // Poly1305 one-time authenticator over 26-bit limbs.
    public static byte[] poly1305Mac(byte[] key, byte[] data) {
        if (key.length != 32) {
            throw new IllegalArgumentException("The key length in bytes must be 32.");
        }
        // The first 16 key bytes become r as five 26-bit limbs. Limb i starts at bit 26*i, so each
        // read begins at byte 3*i and shifts right by 2*i bits; limb 4 starts at bit 104, read
        // from byte 12 shifted by 8. The masks cut each limb to 26 bits and also apply Poly1305's
        // clamping of r.
        long r0 = readUnsignedIntLE(key, 0) & 0x3ffffffL;
        long r1 = readUnsignedIntLE(key, 3) >> 2 & 0x3ffff03L;
        long r2 = readUnsignedIntLE(key, 6) >> 4 & 0x3ffc0ffL;
        long r3 = readUnsignedIntLE(key, 9) >> 6 & 0x3f03fffL;
        long r4 = readUnsignedIntLE(key, 12) >> 8 & 0xfffffL;
        // The prime is 2^130 - 5, so 2^130 is congruent to 5. Partial products that land past the
        // top limb are folded back by multiplying with these precomputed 5*r values.
        long s1 = r1 * 5L;
        long s2 = r2 * 5L;
        long s3 = r3 * 5L;
        long s4 = r4 * 5L;
        // The spare 17th byte holds the 0x01 marker after a full 16-byte chunk, where it becomes
        // bit 128 of that chunk's number.
        byte[] block = new byte[17];
        long h1 = 0L;
        int offset = 0;
        long h2 = 0L;
        long h3 = 0L;
        long h4 = 0L;
        long h0 = 0L;
        // Empty data skips the loop and leaves the accumulator at zero, so the tag is just the
        // last 16 key bytes.
        while (offset < data.length) {
            int blockLength = Math.min(16, data.length - offset);
            System.arraycopy(data, offset, block, 0, blockLength);
            // Example: a final 5-byte chunk puts the marker at block[5], and the fill zeroes
            // block[6..16], clearing bytes left from the previous chunk. Full chunks overwrite all
            // 16 bytes, so they need no fill.
            block[blockLength] = 1;
            if (blockLength != 16) {
                Arrays.fill(block, blockLength + 1, 17, (byte) 0);
            }
            long a0 = h0 + (readUnsignedIntLE(block, 0) & 0x3ffffffL);
            long a1 = h1 + (readUnsignedIntLE(block, 3) >> 2 & 0x3ffffffL);
            long a2 = h2 + (readUnsignedIntLE(block, 6) >> 4 & 0x3ffffffL);
            long a3 = h3 + (readUnsignedIntLE(block, 9) >> 6 & 0x3ffffffL);
            long a4 = h4 + (readUnsignedIntLE(block, 12) >> 8 & 0x3ffffffL | block[16] << 24);
            // Multiplies h by r modulo 2^130 - 5 column by column. Each d sums the products for
            // one limb, with the 5-scaled limbs standing in for wrapped terms, plus the carry from
            // the previous column; the sums stay well inside a signed long.
            long d0 = a4 * s1 + (a3 * s2 + (a2 * s3 + (a1 * s4 + a0 * r0)));
            long d1 = a4 * s2 + (a3 * s3 + (a2 * s4 + (a1 * r0 + a0 * r1))) + (d0 >> 26);
            long d2 = a4 * s3 + (a3 * s4 + (a2 * r0 + (a1 * r1 + a0 * r2))) + (d1 >> 26);
            long d3 = a4 * s4 + (a3 * r0 + (a2 * r1 + (a1 * r2 + a0 * r3))) + (d2 >> 26);
            long d4 = a4 * r0 + (a3 * r1 + (a2 * r2 + (a1 * r3 + a0 * r4))) + (d3 >> 26);
            h4 = d4 & 0x3ffffffL;
            // The carry out of the top limb is worth 2^130, so it re-enters limb 0 multiplied by
            // 5. Only one carry step is done per block, so h1 may slightly exceed 26 bits until
            // the next round or the final reduction.
            long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
            h1 = (d1 & 0x3ffffffL) + (carry >> 26);
            offset += 16;
            h2 = d2 & 0x3ffffffL;
            h3 = d3 & 0x3ffffffL;
            h0 = carry & 0x3ffffffL;
        }
        // After the loop, carries are propagated through every limb, with the top carry folded
        // into limb 0 once more.
        long t2 = h2 + (h1 >> 26);
        long g2 = t2 & 0x3ffffffL;
        long t3 = h3 + (t2 >> 26);
        long g3 = t3 & 0x3ffffffL;
        long t4 = h4 + (t3 >> 26);
        long g4 = t4 & 0x3ffffffL;
        long t0 = (t4 >> 26) * 5L + h0;
        long g0 = t0 & 0x3ffffffL;
        long g1 = (h1 & 0x3ffffffL) + (t0 >> 26);
        // Computes h + 5 - 2^130, which is h minus the prime; subtracting 2^26 from the top limb
        // removes 2^130. A negative result means h was already below the prime.
        long p0 = g0 + 5L;
        long p1 = g1 + (p0 >> 26);
        long p2 = g2 + (p1 >> 26);
        long p3 = g3 + (p2 >> 26);
        long p4 = g4 + (p3 >> 26) - 67108864L;
        // selectMask is all ones when p4 is negative, which keeps g, and zero otherwise, which
        // keeps h - p. The choice is made with masks instead of a branch.
        long selectMask = p4 >> 63;
        long invertedMask = ~selectMask;
        long f1 = g1 & selectMask | p1 & 0x3ffffffL & invertedMask;
        long f2 = g2 & selectMask | p2 & 0x3ffffffL & invertedMask;
        long f3 = g3 & selectMask | p3 & 0x3ffffffL & invertedMask;
        // Repacks the chosen limbs into four 32-bit words covering bits 0-31, 32-63, 64-95 and
        // 96-127, and adds s from key bytes 16..31 with carries between words. The carry out of
        // the top word is dropped, giving the sum mod 2^128.
        long out0 = readUnsignedIntLE(key, 16) + ((g0 & selectMask | p0 & 0x3ffffffL & invertedMask | f1 << 26) & 0xffffffffL);
        long out1 = readUnsignedIntLE(key, 20) + ((f1 >> 6 | f2 << 20) & 0xffffffffL) + (out0 >> 32);
        long out2 = readUnsignedIntLE(key, 24) + ((f2 >> 12 | f3 << 14) & 0xffffffffL) + (out1 >> 32);
        long out3 = readUnsignedIntLE(key, 28) + (((p4 & invertedMask | g4 & selectMask) << 8 | f3 >> 18) & 0xffffffffL) + (out2 >> 32) & 0xffffffffL;
        byte[] mac = new byte[16];
        writeLongLE(mac, out0 & 0xffffffffL, 0);
        writeLongLE(mac, out1 & 0xffffffffL, 4);
        writeLongLE(mac, out2 & 0xffffffffL, 8);
        writeLongLE(mac, out3, 12);
        return mac;
    }

    // Decodes an IPv6 literal in input[pos, limit); returns null when it is malformed.
    public static final InetAddress parseIpv6(String input, int pos, int limit) {
        // b counts address bytes written, two per hex group; compress records b where '::'
        // appeared, and groupOffset marks where the next group starts.
        try {
            byte[] address = new byte[16];
            int b = 0;
            int compress = -1;
            int groupOffset = -1;
            while (pos < limit) {
                // Sixteen bytes already written with input left over would make a ninth group.
                if (b == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                // A second '::' is rejected. b advances by 2 so that '::' stands for at least one
                // zero group, and a '::' at the very end stops parsing.
                if (afterColons <= limit && StringsKt.startsWith(input, "::", pos, false)) {
                    if (compress != -1) {
                        return null;
                    }
                    b += 2;
                    if (afterColons == limit) {
                        compress = b;
                        break;
                    }
                    compress = b;
                    groupOffset = afterColons;
                } else {
                    // Every group after the first must follow a single ':'. A '.' instead means
                    // the group just read was the first octet of an embedded IPv4 address.
                    if (b != 0) {
                        if (!StringsKt.startsWith(input, ":", pos, false)) {
                            if (StringsKt.startsWith(input, ".", pos, false)) {
                                // An embedded IPv4 address takes the place of the last group.
                                int v4Index;
                                // Parsing restarts at groupOffset, the start of the group already
                                // read as hex, so the dotted quad overwrites those two bytes and
                                // fills four bytes from b - 2.
                                int v4Start = v4Index = b - 2;
                                int digitEnd;
                                for (; groupOffset < limit; groupOffset = digitEnd) {
                                    if (v4Index == 16) {
                                        return null;
                                    }
                                    if (v4Index != v4Start) {
                                        if (input.charAt(groupOffset) != '.') {
                                            return null;
                                        }
                                        groupOffset++;
                                    }
                                    int octet = 0;
                                    for (digitEnd = groupOffset; digitEnd < limit; digitEnd++) {
                                        char c = input.charAt(digitEnd);
                                        if (Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) {
                                            break;
                                        }
                                        // A digit after a leading zero is rejected, so "01" fails
                                        // while "0" and "10" pass.
                                        if (octet == 0 && groupOffset != digitEnd) {
                                            return null;
                                        }
                                        octet = octet * 10 + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (digitEnd - groupOffset == 0) {
                                        return null;
                                    }
                                    address[v4Index] = (byte) octet;
                                    v4Index++;
                                }
                                // v4Index reaches b + 2 only when exactly four octets were written
                                // from b - 2. Three or five octets fall through to null.
                                if (v4Index == b + 2) {
                                    b += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }
                pos = groupOffset;
                int value = 0;
                for (; pos < limit; pos++) {
                    int digit = Util.parseHexDigit(input.charAt(pos));
                    if (digit == -1) {
                        break;
                    }
                    value = (value << 4) + digit;
                }
                // Empty groups and groups of more than four hex digits are rejected.
                int groupLength = pos - groupOffset;
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int lowIndex = b + 1;
                address[b] = (byte) (value >>> 8 & 0xff);
                b += 2;
                address[lowIndex] = (byte) (value & 0xff);
            }
            // Fewer than 16 bytes are valid only with '::'. Example "1::2": compress = 4 and b =
            // 6, so bytes 4-5 move to 14-15 and bytes 4-13 become zero, giving 1:0:0:0:0:0:0:2.
            if (b != 16) {
                if (compress == -1) {
                    return null;
                }
                int tailLength = b - compress;
                System.arraycopy(address, compress, address, 16 - tailLength, tailLength);
                Arrays.fill(address, compress, 16 - b + compress, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the interceptor-wrapped form when the continuation is a ContinuationImpl, and the
     * argument itself for any other Continuation.
     */
    public static final Continuation intercepted(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl interceptable = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        // The cache field is private to ContinuationImpl; its public intercepted() builds and caches
        // the DispatchedContinuation from the context's interceptor.
        if (interceptable != null) {
            return interceptable.intercepted();
        }
        return continuation;
    }

    /**
     * Reads bytes offset..offset+3 as an unsigned little-endian value; the array must hold four
     * bytes from offset. Example: 01 00 00 80 gives 0x80000001, which stays positive because it is
     * built in a long.
     */
    public static long readUnsignedIntLE(byte[] bytes, int offset) {
        return ((((long) (bytes[offset + 1] & 255)) << 8) | ((long) (bytes[offset] & 255)) | (((long) (bytes[offset + 2] & 255)) << 16) | (((long) (bytes[offset + 3] & 255)) << 24)) & 4294967295L;
    }

    /**
     * totalDuration is the latest end time, start delay plus duration. A 0-to-0 ValueAnimator with
     * that duration is inserted at index 0 of the caller's list, which this modifies, so the set
     * spans every member. Example: members ending at 300 ms and at 150+400 ms give a 550 ms
     * placeholder.
     */
    public static void playAllTogether(AnimatorSet animatorSet, ArrayList animators) {
        int size = animators.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        animators.add(0, placeholder);
        animatorSet.playTogether(animators);
    }

    /**
     * Writes only the low 32 bits of value, least significant byte first; higher bits are
     * discarded.
     */
    public static void writeLongLE(byte[] dest, long value, int offset) {
        for (int i = 0; i < 4; i++) {
            dest[offset + i] = (byte) (value & 255);
            value >>= 8;
        }
    }

    /**
     * Returns the lowercase ASCII hostname or the textual IP address, or null when the input is
     * neither. Any colon marks an IPv6 literal, and surrounding brackets are stripped before
     * parsing.
     */
    public static final String canonicalHost(String host) {
        Intrinsics.checkNotNullParameter(host, "<this>");
        int i = 0;
        if (StringsKt.contains(host, ":", false)) {
            InetAddress inetAddress = (StringsKt.startsWith(host, "[", false) && StringsKt.endsWith(host, "]", false)) ? parseIpv6(host, 1, host.length() - 1) : parseIpv6(host, 0, host.length());
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            // Finds the longest run of zero 16-bit groups, at least two groups long. With equal
            // lengths the first run wins because the comparison is strict.
            if (address.length == 16) {
                int longestRunLength = 0;
                int longestRunOffset = -1;
                int runStart = 0;
                while (runStart < address.length) {
                    int runEnd = runStart;
                    while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                        runEnd += 2;
                    }
                    int runLength = runEnd - runStart;
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunLength = runLength;
                        longestRunOffset = runStart;
                    }
                    // The +2 steps over the group that ended the run.
                    runStart = runEnd + 2;
                }
                // Example: groups 1:0:0:2:0:0:0:3 have zero runs of 4 bytes at offset 2 and 6
                // bytes at offset 8. Only the longer run becomes '::', giving 1:0:0:2::3.
                Buffer buffer = new Buffer();
                while (i < address.length) {
                    if (i == longestRunOffset) {
                        buffer.writeByte(':');
                        i += longestRunLength;
                        // A run that reaches the end needs a second ':' so the text ends in '::'.
                        if (i == 16) {
                            buffer.writeByte(':');
                        }
                    } else {
                        if (i > 0) {
                            buffer.writeByte(':');
                        }
                        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
                        buffer.writeHexadecimalUnsignedLong(((address[i] & 255) << 8) | (address[i + 1] & 255));
                        i += 2;
                    }
                }
                return buffer.readString(Charsets.UTF_8);
            }
            // getByAddress returns a 4-byte Inet4Address for an IPv4-mapped address, so that case
            // prints in dotted form.
            if (address.length == 4) {
                return inetAddress.getHostAddress();
            }
            throw new AssertionError("Invalid IPv6 address: '" + host + '\'');
        }
        try {
            // IDN.toASCII converts Unicode labels to ASCII and throws IllegalArgumentException on
            // invalid input, which leads to null.
            String ascii = IDN.toASCII(host);
            Intrinsics.checkNotNullExpressionValue(ascii, "toASCII(host)");
            // Locale.US keeps lowercasing independent of the device locale, whose rules, such as
            // Turkish dotless i, could alter ASCII letters.
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            String lowerCase = ascii.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            if (lowerCase.length() != 0) {
                int length = lowerCase.length();
                while (i < length) {
                    char c = lowerCase.charAt(i);
                    // Control characters, non-ASCII characters and space # % / : ? @ [ \ ] all
                    // reject the host, as does an empty result.
                    if (Intrinsics.compare(c, 31) <= 0 || Intrinsics.compare(c, 127) >= 0 || StringsKt.indexOf(" #%/:?@[\\]", c, 0, false) != -1) {
                        return null;
                    }
                    i++;
                }
                return lowerCase;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }

    /**
     * Reads from the current positions of x and y and advances all three buffers by length. The
     * check runs first, so a bad length throws before any buffer moves.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer x, ByteBuffer y, int length) {
        if (length < 0 || x.remaining() < length || y.remaining() < length || output.remaining() < length) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        for (int i = 0; i < length; i++) {
            output.put((byte) (x.get() ^ y.get()));
        }
    }

    public static final byte[] xorBytesAt(int xOffset, int yOffset, int length, byte[] x, byte[] y) {
        // Comparing length-reduced array sizes with the offsets avoids computing offset + length,
        // which could overflow an int.
        if (length < 0 || x.length - length < xOffset || y.length - length < yOffset) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (x[i + xOffset] ^ y[i + yOffset]);
        }
        return result;
    }

    public static final byte[] xorBytes(byte[] x, byte[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("The lengths of x and y should match.");
        }
        return xorBytesAt(0, 0, x.length, x, y);
    }

    /**
     * These abstract members have no body here, so each concrete subclass must supply them.
     */
    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    public abstract TransformationMethod applyTransformationMethod(TransformationMethod transformationMethod);

    public abstract boolean isEnabled();

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setSingleLine(boolean singleLine);

    /**
     * The first pass throws before the total would exceed Integer.MAX_VALUE, checking against
     * MAX_VALUE - array.length so the test cannot overflow. The second pass copies the arrays in
     * argument order, and no arguments give an empty array.
     */
    public static byte[] concatArrays(byte[]... arrays) throws GeneralSecurityException {
        int length = 0;
        for (byte[] array : arrays) {
            if (length > Integer.MAX_VALUE - array.length) {
                throw new GeneralSecurityException("exceeded size limit");
            }
            length += array.length;
        }
        byte[] result = new byte[length];
        int position = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, position, array.length);
            position += array.length;
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
