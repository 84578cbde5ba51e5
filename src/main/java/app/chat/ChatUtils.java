/*
 * Stateless static helpers for unrelated jobs: byte-range and offset checks, character tests,
 * building an OkHttp Handshake from an SSL session, theme attribute lookup and running a suspend
 * block on a scope coroutine. Chat-specific helpers detect group names by keyword, clean up chat
 * titles and merge consecutive messages from one sender. mergeMessages uses isWhitespaceOrSpace to
 * trim text, and the two theme attribute readers build on resolveThemeAttribute. The class is
 * abstract only for onPositionUpdate, which subclasses implement.
 */
package app.chat;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import kotlinx.coroutines.internal.ScopeCoroutine;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.TlsVersion;

import okhttp3.internal.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.google.android.material.shape.ShapePath;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.auth.remote.ChatMessage;

import kotlin.jvm.functions.Function2;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

public abstract class ChatUtils {
   /**
    * Compares byteCount bytes starting at bytes[offset] and other[otherOffset]. There are no
    * bounds checks here, so bad indexes throw from the array access; a byteCount of zero or less
    * returns true.
    */
   public static final boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] bytes, byte[] other) {
      for(int i = 0; i < byteCount; ++i) {
         if (bytes[i + offset] != other[i + otherOffset]) {
            return false;
         }
      }

      return true;
   }

   public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
      // OR-ing offset and byteCount gives a negative value when either one is negative. Comparing
      // size - offset with byteCount avoids overflowing offset + byteCount; size 10, offset 8,
      // byteCount 3 gives 2 < 3 and throws.
      if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
         StringBuilder message = new StringBuilder("size=");
         message.append(size);
         message.append(" offset=");
         message.append(offset);
         message.append(" byteCount=");
         message.append(byteCount);
         throw new ArrayIndexOutOfBoundsException(message.toString());
      }
   }

   /**
    * Accepts radixes 2 through 36, the upper bound being range.getLast(); 1 or 37 throws with the
    * range in the message.
    */
   public static void checkRadix(int radix) {
      IntProgression range = new IntRange(2, 36);
      if (2 > radix || radix > range.getLast()) {
         StringBuilder message = new StringBuilder("radix ").append(radix).append(" was not in valid range ");
         message.append(new IntRange(2, 36));
         throw new IllegalArgumentException(message.toString());
      }
   }

   /**
    * Distinct characters count as equal only when ignoreCase is set. It compares their uppercase
    * forms, then the lowercase of those forms, which catches letters whose uppercase forms differ
    * but share a lowercase form.
    */
   public static final boolean charEqualsIgnoreCase(char first, char second, boolean ignoreCase) {
      boolean equal = true;
      if (first == second) {
         return true;
      } else {
         if (!ignoreCase) {
            equal = false;
         } else {
            char upperFirst = Character.toUpperCase(first);
            char upperSecond = Character.toUpperCase(second);
            if (upperFirst != upperSecond && Character.toLowerCase(upperFirst) != Character.toLowerCase(upperSecond)) {
               equal = false;
            }
         }

         return equal;
      }
   }

   public abstract void onPositionUpdate(ShapePath shapePath, float x, float y);

   /**
    * A null cipher suite or protocol throws IllegalStateException; the null-cipher suite names and
    * protocol "NONE" throw IOException. An unverified peer yields an empty peer certificate list
    * instead of failing. Both certificate arrays are copied before being wrapped, so later changes
    * to the session's arrays do not reach the Handshake.
    */
   public static Handshake handshake(SSLSession session) throws IOException {
      List empty = EmptyList.INSTANCE;
      String cipherSuite = session.getCipherSuite();
      if (cipherSuite == null) {
         throw new IllegalStateException("cipherSuite == null");
      }
      if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
         throw new IOException("cipherSuite == ".concat(cipherSuite));
      }
      CipherSuite suite = CipherSuite.Companion.forJavaName(cipherSuite);
      String protocol = session.getProtocol();
      if (protocol == null) {
         throw new IllegalStateException("tlsVersion == null");
      }
      if ("NONE".equals(protocol)) {
         throw new IOException("tlsVersion == NONE");
      }
      TlsVersion tlsVersion = TlsVersion.Companion.forJavaName(protocol);
      List peerCertificates;
      try {
         Certificate[] certificates = session.getPeerCertificates();
         if (certificates != null) {
            peerCertificates = Util.immutableListOf(Arrays.copyOf(certificates, certificates.length));
         } else {
            peerCertificates = empty;
         }
      } catch (SSLPeerUnverifiedException e) {
         peerCertificates = empty;
      }
      // The peer list is fixed here, so the supplier handed to Handshake returns this value rather
      // than querying the session again.
      final List peers = peerCertificates;
      Certificate[] localCertificates = session.getLocalCertificates();
      return new Handshake(tlsVersion, suite,
            localCertificates != null ? Util.immutableListOf(Arrays.copyOf(localCertificates, localCertificates.length)) : empty,
            () -> peers);
   }

   /**
    * isSpaceChar adds Unicode space separators that isWhitespace leaves out, such as the no-break
    * space U+00A0.
    */
   public static final boolean isWhitespaceOrSpace(char ch) {
      boolean result;
      if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Trims, lowercases with Locale.ROOT and tests for any keyword as a plain substring, so
    * "retrabajo" matches "trabajo". Accented and unaccented spellings are both listed because no
    * accent folding is done.
    */
   public static boolean isGroupName(String name) {
      String lower = StringsKt.trim(name).toString().toLowerCase(Locale.ROOT);
      return StringsKt.contains(lower, "grupo", false) || StringsKt.contains(lower, "equipo", false)
            || StringsKt.contains(lower, "familia", false) || StringsKt.contains(lower, "comisi\u00f3n", false)
            || StringsKt.contains(lower, "comision", false) || StringsKt.contains(lower, "consorcio", false)
            || StringsKt.contains(lower, "grado", false) || StringsKt.contains(lower, "colegio", false)
            || StringsKt.contains(lower, "f\u00fatbol", false) || StringsKt.contains(lower, "futbol", false)
            || StringsKt.contains(lower, "asado", false) || StringsKt.contains(lower, "amigos", false)
            || StringsKt.contains(lower, "facultad", false) || StringsKt.contains(lower, "trabajo", false)
            || StringsKt.contains(lower, "ventas", false);
   }

   // Strips unread-count markers such as "(3 mensajes)" or "[2]"; for a "prefix: text" title
   // the prefix is kept when it is not all digits and the text after the colon is short.
   public static String cleanChatName(String rawName) {
      // Fallback returned for null or blank input, or when cleaning leaves nothing.
      String result = "WhatsApp";
      if (rawName != null && !StringsKt.isBlank(rawName)) {
         String trimmed = StringsKt.trim(rawName).toString();
         // Flags 66 are CASE_INSENSITIVE | UNICODE_CASE, so "(3 Mensajes)" matches too. This pass
         // drops a count group at the very end, with an optional colon; "Familia (3 mensajes):"
         // becomes "Familia".
         Pattern pattern = Pattern.compile("\\s*\\(\\d+\\s*(?:mensajes?|messages?|msgs?|nuevos?|sin leer)?\\)\\s*:?$", 66);
         String withoutTrailing = pattern.matcher(trimmed).replaceAll("");
         pattern = Pattern.compile("\\s*\\(\\d+\\s*(?:mensajes?|messages?|msgs?|nuevos?|sin leer)?\\)\\s*", 66);
         // Count groups elsewhere are replaced with one space, and the surrounding whitespace goes
         // with them; "Ana (2) Luis" becomes "Ana Luis".
         String withoutInner = pattern.matcher(withoutTrailing).replaceAll(" ");
         Pattern bracketPattern = Pattern.compile("\\s*\\[\\d+\\]\\s*$");
         String name = bracketPattern.matcher(withoutInner).replaceAll("");
         int colon = name.indexOf(':');
         // Needs at least three characters before the first colon and at least one after it. "Ana:
         // hola" splits at index 3 and becomes "Ana", while "12:30 hola" has its colon at 2 and is
         // left as is.
         if (colon >= 3 && colon < name.length() - 1) {
            String prefix = StringsKt.trim(name.substring(0, colon)).toString();
            String suffix = StringsKt.trim(name.substring(colon + 1)).toString();

            // Only checks that the prefix holds a non-digit; an all-digit prefix such as "123"
            // keeps the whole name, and so does a prefix that is empty after trimming.
            for(int i = 0; i < prefix.length(); ++i) {
               if (!Character.isDigit(prefix.charAt(i))) {
                  // The prefix replaces the name only when the text after the colon is at most 35
                  // characters.
                  if (suffix.length() <= 35) {
                     name = prefix;
                  }
                  break;
               }
            }
         }

         // Collapses whitespace runs left behind by the replacements above.
         Pattern spacePattern = Pattern.compile("\\s{2,}");
         String collapsed = spacePattern.matcher(name).replaceAll(" ");
         String cleaned = StringsKt.trim(collapsed).toString();
         if (cleaned.length() > 0) {
            result = cleaned;
         }
      }

      return result;
   }

   /**
    * Only the exact, case-sensitive strings "GET" and "HEAD" return false; "get" or any other
    * method returns true.
    */
   public static final boolean requiresBody(String method) {
      boolean result;
      if (method.equals("GET")) {
         result = false;
      } else if (method.equals("HEAD")) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static TypedValue resolveThemeAttribute(Context context, int attr) {
      TypedValue value = new TypedValue();
      TypedValue result = value;
      // Passing true follows references, so the returned value is the final resolved one; null
      // means the theme does not define attr.
      if (!context.getTheme().resolveAttribute(attr, value, true)) {
         result = null;
      }

      return result;
   }

   public static boolean resolveBooleanAttribute(Context context, int attr, boolean defaultValue) {
      TypedValue value = resolveThemeAttribute(context, attr);
      // Any type other than TYPE_INT_BOOLEAN returns the default.
      if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
         boolean result;
         // Any nonzero data counts as true.
         if (value.data != 0) {
            result = true;
         } else {
            result = false;
         }

         return result;
      } else {
         return defaultValue;
      }
   }

   /**
    * Like resolveThemeAttribute, but a missing attribute throws, naming the component and the
    * attribute's resource name.
    */
   public static TypedValue requireThemeAttribute(Context context, int attr, String componentName) {
      TypedValue value = resolveThemeAttribute(context, attr);
      if (value != null) {
         return value;
      } else {
         throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
      }
   }

   /**
    * Runs block with receiver and with coroutine as its continuation; a thrown exception becomes a
    * CompletedExceptionally result. A suspending block makes this return the suspended marker.
    * Otherwise the coroutine completes once with the result. It returns the marker again while
    * children are pending, throws the cause if completion failed, and otherwise returns the
    * unboxed value.
    */
   public static final Object runSuspendCall(ScopeCoroutine coroutine, ScopeCoroutine receiver, Function2 block) throws Throwable {
      Object result;
      try {
         result = block.invoke(receiver, coroutine);
      } catch (Throwable e) {
         result = new CompletedExceptionally(e, false);
      }

      // Preset to the suspended marker so both suspending paths return it unchanged.
      Object outcome = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (result != outcome) {
         Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
         if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            if (state instanceof CompletedExceptionally) {
               throw ((CompletedExceptionally)state).cause;
            }

            outcome = JobSupportKt.unboxState(state);
         }
      }

      return outcome;
   }

   // Joins consecutive text messages from the same sender into one entry
   public static List mergeMessages(List messages) {
      // A list of zero or one messages comes back as the same list, with its text not trimmed.
      if (messages.size() <= 1) {
         return messages;
      } else {
         ArrayList merged = new ArrayList();
         Iterator iterator = messages.iterator();

         while(iterator.hasNext()) {
            ChatMessage message = (ChatMessage)iterator.next();
            String text = StringsKt.trim(message.getText()).toString();
            // Messages whose text is empty after trimming are dropped.
            if (text.length() != 0) {
               ChatMessage last = (ChatMessage)CollectionsKt.lastOrNull(merged);
               boolean isMedia;
               // Text holding either marker string, or "Nota de voz" in any case, counts as media
               // and always starts a new entry.
               if (!StringsKt.contains(text, "\ud83c\udfa4", false) && !StringsKt.contains(text, "\ud83d\udcf7", false) && !StringsKt.contains(text, "Nota de voz", true)) {
                  isMedia = false;
               } else {
                  isMedia = true;
               }

               // Merges only for an exactly equal sender, a current message that is not media, a
               // previous entry without the first marker and a combined length under 700; 650 plus
               // 60 characters stays separate.
               if (last != null && StringsKt.equals(last.getSender(), message.getSender(), false) && !isMedia && !StringsKt.contains(last.getText(), "\ud83c\udfa4", false) && last.getText().length() + text.length() < 700) {
                  String previous = last.getText();
                  int end = previous.length();

                  CharSequence trimmedEnd;
                  // Trims trailing whitespace from the previous text using isWhitespaceOrSpace;
                  // text that is all whitespace becomes "".
                  while(true) {
                     --end;
                     if (end < 0) {
                        trimmedEnd = "";
                        break;
                     }

                     if (!isWhitespaceOrSpace(previous.charAt(end))) {
                        trimmedEnd = previous.subSequence(0, end + 1);
                        break;
                     }
                  }

                  String previousText = trimmedEnd.toString();
                  String separator;
                  // Uses ". " only when the previous text ends without . ? ! : , or ;, is over 28
                  // characters and the new text starts uppercase. "te mando lo que hablamos ayer"
                  // (29 characters) plus "Llego tarde" joins with ". ". first() cannot fail here
                  // because text is non-empty.
                  if (!StringsKt.endsWith(previousText, ".", false) && !StringsKt.endsWith(previousText, "?", false) && !StringsKt.endsWith(previousText, "!", false) && !StringsKt.endsWith(previousText, ":", false) && !StringsKt.endsWith(previousText, ",", false) && !StringsKt.endsWith(previousText, ";", false) && Character.isUpperCase(StringsKt.first(text)) && previousText.length() > 28) {
                     separator = ". ";
                  } else {
                     separator = " ";
                  }

                  // The last entry is replaced rather than added to, so a run of messages keeps
                  // folding into one entry.
                  merged.set(merged.size() - 1, ChatMessage.withText(last, previousText + separator + text));
               } else {
                  merged.add(ChatMessage.withText(message, text));
               }
            }
         }

         return merged;
      }
   }

   public static int resolveResourceId(Context context, int attr) {
      // Reads attr from the platform Animation_Activity style and returns -1 when that style does
      // not set it. The TypedArray is recycled right after the read.
      TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
      int resourceId = array.getResourceId(0, -1);
      array.recycle();
      return resourceId;
   }
}
