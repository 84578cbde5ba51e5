package app.evvario.android.ui;

import A2.d0_2;
import A2.t_2;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import listeners.CaptureListRenderer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import compat.i_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.session.SessionPreferences;

import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;

import z2.n;

public final class MainActivity extends i_2 {
    public TextView statusText;

    public SessionPreferences keystore;

    public LocalSummaryStore localStore;

    public d0_2 job;

    public boolean busy;

    public String chatId;

    public String chatName;

    public String commitment;

    public String commitmentDate;

    public final C2.c_2 scope;

    public List attachments;

    public String contactPhone;

    public String contactFilter;

    public final ArrayList loadedItems;

    // Routes results from the account picker, Google sign-in, speech input,
    // the WhatsApp voice-notes folder picker and the screenshot picker.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9003) {
            String account = null;
            // -1 is Activity.RESULT_OK. A cancelled pick or missing data leaves account null and
            // takes the fallback branch.
            if (resultCode == -1 && data != null) {
                account = data.getStringExtra("authAccount");
            }
            // With no account picked, the idle state and hint only appear when no email is stored
            // yet, so an existing session is left untouched.
            if (account == null || n.c0(account)) {
                SessionPreferences sessionPrefs = this.keystore;
                if (sessionPrefs == null) {
                    t2.e_2.h("keystore");
                    throw null;
                }
                String userEmail = sessionPrefs.getUserEmail();
                if (userEmail == null || n.c0(userEmail)) {
                    Toast.makeText(this, "No elegiste ninguna cuenta. También podés ingresar con tu correo.", 1).show();
                    showIdleState();
                }
            } else {
                sendEmailInvite(account);
            }
            return;
        }

        if (requestCode == 9001) {
            // Any failure in this block breaks to the fallback below: no intent, a thrown
            // ApiException, a null account or an empty email. Only a usable email reaches
            // connectAccount.
            signIn:
            {
                if (data != null) {
                    GoogleSignInAccount acct;
                    String lowerCase;
                    try {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        t2.e_2.d(task, "getSignedInAccountFromIntent(...)");
                        acct = task.getResult(ApiException.class);
                        String email = acct != null ? acct.getEmail() : null;
                        if (email != null) {
                            // Locale.ROOT keeps the lowercased email the same on every device
                            // locale. A Turkish locale, for example, would turn "I" into a dotless
                            // i.
                            lowerCase = z2.f.E0(email).toString().toLowerCase(Locale.ROOT);
                            t2.e_2.d(lowerCase, "toLowerCase(...)");
                        } else {
                            lowerCase = null;
                        }
                        if (acct == null || lowerCase == null || n.c0(lowerCase)) {
                            break signIn;
                        }
                    } catch (Exception unused) {
                        break signIn;
                    }
                    // Failures after a valid account are swallowed and still return. The "no
                    // email" error below is therefore never shown once an account with an email
                    // came back.
                    try {
                        String displayName = acct.getDisplayName();
                        if (displayName == null) {
                            displayName = z2.f.C0(lowerCase, "@");
                        }
                        Uri photoUrl = acct.getPhotoUrl();
                        connectAccount(lowerCase, displayName, photoUrl != null ? photoUrl.toString() : null, acct.getIdToken());
                    } catch (Exception unused) {
                    }
                    return;
                }
            }
            // The Google error is only shown when no email is stored yet. A failed re-sign-in
            // keeps the current session quietly.
            SessionPreferences sessionPrefs = this.keystore;
            if (sessionPrefs == null) {
                t2.e_2.h("keystore");
                throw null;
            }
            String userEmail2 = sessionPrefs.getUserEmail();
            if (userEmail2 == null || n.c0(userEmail2)) {
                showGoogleError();
            }
            return;
        }

        // "android.speech.extra.RESULTS" is RecognizerIntent.EXTRA_RESULTS. From here the checks
        // run in a fixed order: calendar words, cancel words, confirm words, addressed commands,
        // then plain-reply prefixes. The first that applies returns.
        if (requestCode == 9002 && resultCode == -1 && data != null) {
            List list = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            String str = list != null ? (String) i2.i_2.H(list) : null;
            String text = str != null ? z2.f.E0(str).toString() : "";
            String lowerCase2 = text.toLowerCase(Locale.ROOT);
            t2.e_2.d(lowerCase2, "toLowerCase(...)");
            String textToLower = z2.f.E0(lowerCase2).toString();
            // With no contact filter set, replies go to the contact of the first listed
            // conversation, or to chatName when the list yields none.
            String filter = this.contactFilter;
            if (filter == null || n.c0(filter)) {
                LocalSummaryStore summaryStore = this.localStore;
                if (summaryStore == null) {
                    t2.e_2.h("localStore");
                    throw null;
                }
                ContactThread firstThread = (ContactThread) i2.i_2.H(LocalSummaryStore.getSummaries(summaryStore, null, false, 7));
                filter = firstThread != null ? firstThread.contactName : chatName;
            }

            // This runs before the yes/no lists, so a phrase that matches a calendar word never
            // reaches them. It schedules the stored commitment, not anything said in the phrase.
            boolean wantsCalendar = z2.f.i0(textToLower, "agenda", false) || z2.f.i0(textToLower, "agendar", false)
                    || z2.f.i0(textToLower, "calendario", false) || z2.f.i0(textToLower, "recordatorio", false);
            if (wantsCalendar) {
                addToCalendar(commitment, commitmentDate);
                Toast.makeText(this, "Agendando compromiso: " + commitment, 1).show();
                return;
            }

            // List.contains compares the whole lowered phrase for equality. "No gracias" matches,
            // but "no, gracias" or "no gracias che" do not.
            boolean rtn = i2.j_2.w(new String[]{"no", "no gracias", "cancelar", "nada", "dejá", "deja"}).contains(textToLower);
            if (rtn) {
                contactPhone = null;
                Toast.makeText(this, "Respuesta cancelada", 0).show();
                return;
            }

            // A confirm word only sends when a non-blank value is pending in contactPhone.
            // Otherwise the phrase falls through to the command patterns below.
            boolean nowBln = i2.j_2.w(new String[]{"sí", "si", "dale", "mandale", "mandale eso", "envialo", "envíalo", "enviar", "confirmar", "ok", "de una", "sí mandale", "si mandale"}).contains(textToLower);
            String str5 = contactPhone;
            String summary3;
            if (str5 != null) {
                summary3 = z2.f.E0(str5).toString();
            } else {
                summary3 = null;
            }
            if (nowBln && summary3 != null && !n.c0(summary3)) {
                // The pending value is cleared before the settings check. When auto-send is off it
                // is shown once in the toast and not offered again.
                contactPhone = null;
                SessionPreferences sessionPrefs = this.keystore;
                if (sessionPrefs == null) {
                    t2.e_2.h("keystore");
                    throw null;
                }
                // A missing preference counts as enabled, so direct sending is on until it is
                // turned off.
                if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                    Toast.makeText(this, "Envío automático desactivado en Ajustes. Sugerencia: \"" + summary3 + "\"", 1).show();
                    return;
                }
                sendReply(summary3, filter);
            } else {
                // Group 1 is the recipient and group 2 the message. The name group is lazy, so it
                // stops at the first separator. "Mandale a Juan que llego tarde" gives "Juan" and
                // "llego tarde". The second pattern needs no separator, only "a" before the name.
                z2.e_2 sendToRegex = new z2.e_2("(?i)^(?:che\\s*ya\\s+|cheya\\s+)?(?:enviale|enviále|envia|enviá|enviar|mandale|mándale|manda|mandá|mandar|decile|dile|decir|escribile|escríbele|escribir|avisale|avísale|avisa|avisá|avisar|responde|respondé|respondele|contesta|contestale)\\s+(?:un\\s+mensaje\\s+)?(?:por\\s+whatsapp\\s+)?(?:a\\s+)?([a-zA-Z0-9áéíóúÁÉÍÓÚñÑ\\s]+?)(?:\\s+que\\s+|\\s+diciendo\\s+que\\s+|\\s+avisando\\s+que\\s+|\\s*:\\s*|\\s+dile\\s+que\\s+)(.+)$");
                z2.e_2 keywordToRegex = new z2.e_2("(?i)^(?:che\\s*ya\\s+|cheya\\s+)?(?:enviale|enviále|mandale|mándale|decile|dile|escribile|escríbele|avisale|avísale)\\s+a\\s+([a-zA-Z0-9áéíóúÁÉÍÓÚñÑ\\s]+?)\\s+(.+)$");
                List regexs = i2.j_2.w(new z2.e_2[]{sendToRegex, keywordToRegex});
                Iterator it2 = regexs.iterator();
                while (it2.hasNext()) {
                    z2.e_2 regex = (z2.e_2) it2.next();
                    // Matching uses the original-case text, so the captured name keeps its casing
                    // for the contact lookup.
                    B0.i_2 matchResult = z2.e_2.a(regex, z2.f.E0(text).toString());
                    if (matchResult != null) {
                        String manualSender = z2.f.E0((String) ((z2.d_2) matchResult.u()).get(1)).toString();
                        String messageText = z2.f.E0((String) ((z2.d_2) matchResult.u()).get(2)).toString();
                        String recipient = z2.f.E0(manualSender).toString();
                        // The recipient is resolved against existing threads, then stored
                        // summaries. When nothing matches, the spoken name is used as it is. An
                        // empty name falls back to chatName.
                        if (!n.c0(recipient)) {
                            LocalSummaryStore summaryStore2 = this.localStore;
                            if (summaryStore2 == null) {
                                t2.e_2.h("localStore");
                                throw null;
                            }
                            Iterable threads = LocalSummaryStore.getSummaries(summaryStore2, null, false, 7);
                            // Exact name match first, then partial matches in either direction.
                            Iterator it_2 = threads.iterator();
                            ContactThread exactThread;
                            while (true) {
                                if (!it_2.hasNext()) {
                                    exactThread = null;
                                    break;
                                }
                                exactThread = (ContactThread) it_2.next();
                                if (n.b0(exactThread.contactName, recipient)) {
                                    break;
                                }
                            }
                            if (exactThread != null) {
                                recipient = exactThread.contactName;
                            } else {
                                Iterator it_3 = threads.iterator();
                                ContactThread partialThread;
                                while (true) {
                                    if (!it_3.hasNext()) {
                                        partialThread = null;
                                        break;
                                    }
                                    partialThread = (ContactThread) it_3.next();
                                    // This matches in both directions, so "Juan" finds a thread
                                    // named "Juan Pérez" and "Juan Pérez" finds one named "Juan".
                                    // The first thread in list order wins.
                                    if (z2.f.i0(partialThread.contactName, recipient, true) || z2.f.i0(recipient, partialThread.contactName, true)) {
                                        break;
                                    }
                                }
                                if (partialThread != null) {
                                    recipient = partialThread.contactName;
                                } else {
                                    LocalSummaryStore summaryStore3 = this.localStore;
                                    if (summaryStore3 == null) {
                                        t2.e_2.h("localStore");
                                        throw null;
                                    }
                                    Iterator it_4 = summaryStore3.getAllSummaries().iterator();
                                    LocalSummary partialSummary;
                                    while (true) {
                                        if (!it_4.hasNext()) {
                                            partialSummary = null;
                                            break;
                                        }
                                        partialSummary = (LocalSummary) it_4.next();
                                        if (z2.f.i0(partialSummary.senderName, recipient, true) || z2.f.i0(recipient, partialSummary.senderName, true)) {
                                            break;
                                        }
                                    }
                                    if (partialSummary != null) {
                                        recipient = partialSummary.senderName;
                                    }
                                }
                            }
                        } else {
                            recipient = chatName;
                        }

                        // An empty message does not return. The next pattern is tried, and if none
                        // yields a message the prefix stripping below handles the phrase.
                        if (!n.c0(messageText)) {
                            contactPhone = null;
                            SessionPreferences sessionPrefs = this.keystore;
                            if (sessionPrefs == null) {
                                t2.e_2.h("keystore");
                                throw null;
                            }
                            if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                                Toast.makeText(this, "Envío automático desactivado en Ajustes. Mensaje para " + recipient + ": \"" + messageText + "\"", 1).show();
                                return;
                            }
                            sendReply(messageText, recipient);
                            return;
                        }
                    }
                }
                // Each prefix is anchored at the start and stripped at most once, in this order.
                // "decile que" must run before "decile", or "que" would be left at the front. "che
                // ya decile que voy" becomes "decile que voy", then "voy". Without UNICODE_CASE,
                // (?i) only folds ASCII, so accented letters such as "í" must match in the case
                // written.
                String prefix = "(?i)^che\\s*ya\\s+contesta[: ]*";
                Pattern compiledPrefix = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix, "compile(...)");
                String matcherOutG1a = compiledPrefix.matcher(text).replaceAll("");
                t2.e_2.d(matcherOutG1a, "replaceAll(...)");
                prefix = "(?i)^che\\s*ya\\s+responde[: ]*";
                Pattern compiledPrefix21 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix21, "compile(...)");
                String matcherOutG2a = compiledPrefix21.matcher(matcherOutG1a).replaceAll("");
                t2.e_2.d(matcherOutG2a, "replaceAll(...)");
                prefix = "(?i)^che\\s*ya[: ]*";
                Pattern compiledPrefix411 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix411, "compile(...)");
                String matcherOutG3a = compiledPrefix411.matcher(matcherOutG2a).replaceAll("");
                t2.e_2.d(matcherOutG3a, "replaceAll(...)");
                prefix = "(?i)^evvario contesta[: ]*";
                Pattern compiledPrefix421 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix421, "compile(...)");
                String matcherOutG4a = compiledPrefix421.matcher(matcherOutG3a).replaceAll("");
                t2.e_2.d(matcherOutG4a, "replaceAll(...)");
                prefix = "(?i)^evvario responde[: ]*";
                Pattern compiledPrefix431 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix431, "compile(...)");
                String matcherOutG5a = compiledPrefix431.matcher(matcherOutG4a).replaceAll("");
                t2.e_2.d(matcherOutG5a, "replaceAll(...)");
                prefix = "(?i)^envíale un mensaje a[: ]*";
                Pattern compiledPrefix441 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix441, "compile(...)");
                String matcherOutG6a = compiledPrefix441.matcher(matcherOutG5a).replaceAll("");
                t2.e_2.d(matcherOutG6a, "replaceAll(...)");
                prefix = "(?i)^enviale un mensaje a[: ]*";
                Pattern compiledPrefix45 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix45, "compile(...)");
                String matcherOutG7a = compiledPrefix45.matcher(matcherOutG6a).replaceAll("");
                t2.e_2.d(matcherOutG7a, "replaceAll(...)");
                prefix = "(?i)^contesta[: ]*";
                Pattern compiledPrefix461 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix461, "compile(...)");
                String matcherOutG8a = compiledPrefix461.matcher(matcherOutG7a).replaceAll("");
                t2.e_2.d(matcherOutG8a, "replaceAll(...)");
                prefix = "(?i)^respondé[: ]*";
                Pattern compiledPrefix47 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix47, "compile(...)");
                String matcherOutG9a = compiledPrefix47.matcher(matcherOutG8a).replaceAll("");
                t2.e_2.d(matcherOutG9a, "replaceAll(...)");
                prefix = "(?i)^responde[: ]*";
                Pattern compiledPrefix481 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix481, "compile(...)");
                String matcherOutG10a = compiledPrefix481.matcher(matcherOutG9a).replaceAll("");
                t2.e_2.d(matcherOutG10a, "replaceAll(...)");
                prefix = "(?i)^decile que[: ]*";
                Pattern compiledPrefix49 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix49, "compile(...)");
                String matcherOutG11a = compiledPrefix49.matcher(matcherOutG10a).replaceAll("");
                t2.e_2.d(matcherOutG11a, "replaceAll(...)");
                prefix = "(?i)^mandale que[: ]*";
                Pattern compiledPrefix501 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix501, "compile(...)");
                String matcherOutG12a = compiledPrefix501.matcher(matcherOutG11a).replaceAll("");
                t2.e_2.d(matcherOutG12a, "replaceAll(...)");
                prefix = "(?i)^decile[: ]*";
                Pattern compiledPrefix511 = Pattern.compile(prefix);
                t2.e_2.d(compiledPrefix511, "compile(...)");
                String matcherOutG13a = compiledPrefix511.matcher(matcherOutG12a).replaceAll("");
                t2.e_2.d(matcherOutG13a, "replaceAll(...)");
                CharSequence plainEdit3 = z2.f.E0(matcherOutG13a);
                String summary2 = plainEdit3.toString();
                // Whatever remains is sent as the reply to filter. When stripping leaves nothing,
                // nothing is sent.
                if (!n.c0(summary2)) {
                    contactPhone = null;
                    SessionPreferences sessionPrefs = this.keystore;
                    if (sessionPrefs == null) {
                        t2.e_2.h("keystore");
                        throw null;
                    }
                    if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                        Toast.makeText(this, "Envío automático desactivado en Ajustes. Sugerencia para " + filter + ": \"" + summary2 + "\"", 1).show();
                        return;
                    }
                    sendReply(summary2, filter);
                }
            }
            return;
        }

        if (requestCode == 9004) {
            if (resultCode == -1) {
                Uri uri = data != null ? data.getData() : null;
                if (uri != null) {
                    try {
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. Only read access is kept.
                        getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Exception unused) {
                        // Keeping the grant across restarts is best effort.
                    }
                    SessionPreferences sessionPrefs = this.keystore;
                    if (sessionPrefs == null) {
                        t2.e_2.h("keystore");
                        throw null;
                    }
                    String treeUri = uri.toString();
                    // The tree URI is written under the same key in both preference stores, so a
                    // reader of either store sees the same folder.
                    sessionPrefs.securePrefs.edit().putString("evvario_wa_audio_tree_uri", treeUri).apply();
                    sessionPrefs.plainPrefs.edit().putString("evvario_wa_audio_tree_uri", treeUri).apply();
                    Toast.makeText(this, "Carpeta de Notas de Voz de WhatsApp autorizada. Ya puedo leer tus audios (.opus).", 1).show();
                    refreshUi();
                    updateSetupStatus();
                }
            }
            return;
        }

        if (requestCode == 9005 && resultCode == -1 && data != null) {
            ArrayList uris = new ArrayList();
            ClipData clipData = data.getClipData();
            // A multi-select returns ClipData, and then getData is ignored. A single pick only
            // comes back through getData.
            if (clipData != null) {
                int minItem = clipData.getItemCount();
                for (int i = 0; i < minItem; i++) {
                    Uri it7 = clipData.getItemAt(i).getUri();
                    t2.e_2.d(it7, "getUri(...)");
                    uris.add(it7);
                }
            } else {
                Uri it8 = data.getData();
                if (it8 != null) {
                    uris.add(it8);
                }
            }
            // At most three captures in total, counting those already loaded.
            int minItem5 = 3 - loadedItems.size();
            // The clamp keeps the limit at zero or above when more than three captures are already
            // loaded.
            if (minItem5 < 0) {
                minItem5 = 0;
            }
            // With two captures loaded and three picked, the limit is 1. The toast reports it and
            // only that many are passed on.
            if (uris.size() > minItem5) {
                Toast.makeText(this, "Límite: Solo se adjuntaron las primeras " + minItem5 + " capturas (máximo 3)", 1).show();
            }
            List limitedUris = i2.i_2.Q(minItem5, uris);
            CaptureListRenderer loadBitmapAndAddBatch = new CaptureListRenderer(limitedUris, this, null);
            t_2.i(this.scope, null, loadBitmapAndAddBatch, 3);
        }
    }

}
