package app.evvario.android.ui;

import A2.T_2;
import A2.d0_2;
import A2.q_2;
import A2.z_2;

import B2.e_2;

import E2.d_2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.button.MaterialButton;

import app.api.ApiClient;
import app.chat.ChatUtils;
import listeners.TextFormatter;
import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;
import app.speech.TextSpeaker;
import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;

import compat.f;
import compat.g;
import compat.h_2;
import compat.i_2;
import compat.u_2;

import i2.k_2;
import i2.r_2;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MainActivity extends i_2 {
    /**
     * volatile so a write on one thread is seen by reads on others.
     */
    public static volatile boolean activityResumed;
    public final C2.c_2 scope;
    public ScreenLayout binding;
    public SessionPreferences keystore;
    public String currentFilter;
    public String searchQuery;
    public final LinkedHashSet selectedIds;
    public String chatName;
    public String summary;
    public String commitment;
    public String commitmentDate;
    public String chatId;
    public List contacts;
    public ContactThread currentContact;
    public ApiClient apiClient;
    public LocalSummaryStore localStore;
    public boolean isBusy;
    public f callback;
    public TextView statusText;
    public final u_2 fetchHelper;
    public List attachments;
    public d0_2 audioJob;
    public final ArrayList loadedItems;
    public ValueAnimator pulseAnimator;
    public TextSpeaker serviceHelper;
    public String selectedPlan;
    public d0_2 contactsAdapter;
    public boolean isPaid;
    public String contactFilter;
    public boolean isMuted;
    public boolean busy;
    public boolean annualSelected;
    public String contactPhone;
    public boolean inForeground;
    public boolean archived;
    public Object animators;
    public boolean folderPickerShown;
    public int pendingRequests;
    public int pendingAudios;

    public MainActivity() {
        this.getSavedStateRegistry().c("androidx:appcompat", new g(this));
        this.addOnContextAvailableListener(new h_2(this));
        d_2 dispatcher = z_2.a;
        e_2 mainDispatcher = C2.m_2.a;
        // Main-dispatcher scope, given its own job when the context carries none
        this.scope = new C2.c_2(mainDispatcher.c(q_2.b) == null ? mainDispatcher.f(new T_2(null)) : mainDispatcher);
        r_2 emptyList = r_2.a;
        this.animators = emptyList;
        // Starts on the demo chat; showDemo passes the same "demo_asado" id.
        this.chatId = "demo_asado";
        this.chatName = "Los Pibes del Fútbol";
        this.summary = "El asado se hace el domingo a las 13 en lo de Marcos. Lucas compra la carne por 28 mil pesos y falta confirmar hielo y bebidas.";
        this.commitment = "Asado en lo de Marcos";
        // ISO-8601 instant in UTC.
        this.commitmentDate = "2026-11-08T13:00:00Z";
        this.currentFilter = "ALL";
        this.searchQuery = "";
        this.selectedIds = new LinkedHashSet<>();
        this.contacts = emptyList;
        this.fetchHelper = new u_2(2, this);
        this.attachments = emptyList;
        this.loadedItems = new ArrayList<>();
    }

    /**
     * Sizes are in dp scaled by density: at 2.75 the radius is 49.5 px and the stroke 2 px. The
     * int cast truncates, so a density below 1 gives a zero-width stroke.
     */
    public static final void styleChip(float density, TextView view, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        // 0 is GradientDrawable.RECTANGLE.
        drawable.setShape(0);
        drawable.setCornerRadius(18.0F * density);
        drawable.setColor(Color.parseColor(selected ? "#E0F2FE" : "#F1F5F9"));
        if (selected) {
            drawable.setStroke((int) (density * 1.0F), Color.parseColor("#38BDF8"));
        }
        view.setBackground(drawable);
        view.setTextColor(Color.parseColor(selected ? "#0077B6" : "#475569"));
    }

    public static final void styleToggleButton(int activeColor, int inactiveTextColor, MaterialButton button, boolean selected) {
        if (selected) {
            button.setBackgroundTintList(ColorStateList.valueOf(activeColor));
            // -1 is opaque white; the 0 tint below is fully transparent.
            button.setTextColor(-1);
        } else {
            button.setBackgroundTintList(ColorStateList.valueOf(0));
            button.setTextColor(inactiveTextColor);
        }
    }

    // Accepts a bare six-digit code, a link carrying it as ?code= or ?pair=, or any text containing one.
    public static String extractPairingCode(String input) {
        String trimmed = z2.f.E0(input).toString();
        Pattern pattern = Pattern.compile("^\\d{6}$");
        if (pattern.matcher(trimmed).matches()) {
            return trimmed;
        }
        String code = null;
        try {
            // Uri.getQueryParameter throws on opaque URIs such as "tel:123456", so the catch runs
            // the same six-digit search as the normal path.
            Uri uri = Uri.parse(trimmed);
            String queryParameter = uri.getQueryParameter("code");
            if (queryParameter == null) {
                queryParameter = uri.getQueryParameter("pair");
            }
            // A code or pair value is only accepted when it is exactly six digits after trimming;
            // anything else falls through to the search below. code wins over pair when both are
            // present.
            if (queryParameter != null && !z2.n.c0(queryParameter)) {
                String candidate = z2.f.E0(queryParameter).toString();
                Pattern codePattern = Pattern.compile("^\\d{6}$");
                if (codePattern.matcher(candidate).matches()) {
                    return z2.f.E0(queryParameter).toString();
                }
            }
            // Takes the first run of six digits anywhere in the text, so "abc1234567" yields
            // "123456"; with no such run the method returns null.
            B0.i_2 match = z2.e_2.a(new z2.e_2("(\\d{6})"), trimmed);
            if (match != null) {
                code = (String) i2.i_2.I(match.u());
            }
        } catch (Exception ex) {
            B0.i_2 match = z2.e_2.a(new z2.e_2("(\\d{6})"), trimmed);
            if (match != null) {
                code = (String) i2.i_2.I(match.u());
            }
        }
        return code;
    }

    public static String formatAmount(int amount) {
        String formatted;
        try {
            // Argentine grouping uses dots, so 28000 becomes "28.000"; on failure the plain digits
            // are returned.
            formatted = NumberFormat.getNumberInstance(new Locale("es", "AR")).format(Integer.valueOf(amount));
        } catch (Exception ex) {
            formatted = String.valueOf(amount);
        }
        return formatted;
    }

    public static String formatTime(long millis) {
        String formatted;
        try {
            // Uses the device's default locale and time zone, giving e.g. "13:00 hs".
            formatted = new SimpleDateFormat("HH:mm 'hs'", Locale.getDefault()).format(new Date(millis));
        } catch (Exception ex) {
            formatted = "Reciente";
        }
        return formatted;
    }

    public static void showDemo(MainActivity activity, String name, String preview, String summary, String audio, String calendarTitle, String calendarDate, String suggestedReply) {
        // The demo has no extra replies, transcription or detected media.
        activity.bindCommitment("demo_asado", name, preview, summary, audio, calendarTitle, calendarDate, suggestedReply, r_2.a, null, null);
    }

    /**
     * Marks every unread summary whose normalized sender name matches the thread (ignoring case)
     * as read, writing only when something changed, then shows the thread's latest summary. Stops
     * with an exception when localStore was never set.
     */
    public final void applyContactUpdate(ContactThread thread, String defaultReply) {
        LocalSummaryStore store = this.localStore;
        String mediaLabel = null;
        if (store == null) {
            t2.e_2.h("localStore");
            throw null;
        }
        String threadName = thread.contactName;
        // The read, mark and save happen under the store's lock so another writer locking the same
        // store cannot interleave and lose updates.
        synchronized (store) {
            String nameKey = ChatUtils.cleanChatName(threadName);
            Iterable source = store.getAllSummaries();
            ArrayList destination = new ArrayList<>(k_2.A(source));
            boolean changed = false;
            for (LocalSummary next : (Iterable<LocalSummary>) source) {
                if (ChatUtils.cleanChatName(next.senderName).equalsIgnoreCase(nameKey) && !next.isRead) {
                    next = LocalSummary.copy(next, null, null, false, true, 16383);
                    changed = true;
                }
                destination.add(next);
            }
            if (changed) {
                store.saveSummaries(destination);
            }
        }

        LocalSummary top = thread.latestSummary;
        String timeStr = formatTime(top.createdAt);
        String media = top.detectedMedia;
        // A blank media value or the EQUILIBRADO value gets no label of its own.
        if (media != null && !z2.n.c0(media) && !z2.f.i0(media, "EQUILIBRADO", true)) {
            mediaLabel = media;
        }

        // With a label this reads like "Audio · 13:00 hs"; without one, "Actualizado a las 13:00
        // hs".
        String statusLine = mediaLabel != null
                ? mediaLabel + " \u00b7 " + timeStr
                : "Actualizado a las ".concat(timeStr);

        // With no bullets the audio script is shown instead; otherwise the bullets are joined one
        // per line, each run through bulletPrefixer.
        String summaryText = top.summaryBullets.isEmpty()
                ? top.audioScript
                : i2.i_2.K(
                        top.summaryBullets,
                        "\n",
                        null,
                        null,
                        TextFormatter.bulletPrefixer,
                        30
                );

        Iterable suggested = top.suggestedReplies;
        // Replies are trimmed and blank ones dropped; the first one left replaces defaultReply,
        // which is used only when none remain.
        ArrayList replies = new ArrayList<>(k_2.A(suggested));
        for (String reply : (Iterable<String>) suggested) {
            replies.add(z2.f.E0(reply).toString());
        }

        ArrayList filteredReplies = new ArrayList<>();
        for (Object value : replies) {
            if (!z2.n.c0((String) value)) {
                filteredReplies.add(value);
            }
        }

        String defaultReplyText = (String) i2.i_2.H(filteredReplies);
        if (defaultReplyText == null) {
            defaultReplyText = defaultReply;
        }
        List extraReplies = i2.i_2.E(1, filteredReplies);
        String summaryId = top.id;
        String contactName = thread.contactName;
        String audioContent = top.audioScript;
        String calTitle = top.calendarTitle;
        // A missing calendar title becomes "Compromiso con <name>"; a missing start date becomes
        // the empty string.
        if (calTitle == null) {
            calTitle = "Compromiso con " + contactName;
        }
        String calDate = top.calendarStartIso;
        if (calDate == null) {
            calDate = "";
        }
        bindCommitment(
                summaryId,
                contactName,
                statusLine,
                summaryText,
                audioContent,
                calTitle,
                calDate,
                defaultReplyText,
                extraReplies,
                top.transcription,
                top.detectedMedia
        );
    }

    public final void showDemoNotification() {
        showDemo(
                this,
                "Los Pibes del F\u00fatbol",
                "2 audios (6:03) + 28 mensajes \u2022 R\u00e1faga entrante",
                "\u2022 Domingo 13:00 hs: Asado en lo de Marcos.\n\u2022 Lucas compra la carne ($28.000); Mart\u00edn bebidas.\n\u2022 Pendiente: Confirmar qui\u00e9n lleva hielo y carb\u00f3n.",
                "El asado se hace el domingo a las 13 en lo de Marcos. Lucas compra la carne por 28 mil pesos; falta carb\u00f3n y bebidas.",
                "Asado en lo de Marcos",
                "2026-11-08T13:00:00Z",
                "Llevo carb\u00f3n y pan"
        );
    }

    public final void openNotificationSettings() {
        try {
            // If the notification listener settings screen cannot be opened, the general settings
            // screen is tried.
            this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception ex) {
            this.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    public final void openCheckout(String plan, String currency) {
        SessionPreferences prefs = this.keystore;
        if (prefs == null) {
            t2.e_2.h("keystore");
            throw null;
        }

        String email = prefs.getUserEmail();
        if (email == null) {
            email = "";
        }

        // Without a stored email no checkout link is built; the user is told to connect an account
        // first.
        if (z2.n.c0(email)) {
            Toast.makeText(
                    this,
                    "Primero conect\u00e1 tu cuenta para activar tu plan",
                    Toast.LENGTH_SHORT
            ).show();
            this.showIdleState();
        } else {
            String encodedPlan;
            String encodedEmail;
            try {
                // UTF-8 is always supported by the Java platform, so this catch is not expected to
                // run.
                encodedPlan = URLEncoder.encode(plan, "UTF-8");
                encodedEmail = URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }

            String url = "https://checkout.example/?plan=" + encodedPlan
                    + "&currency=" + currency
                    + "&email=" + encodedEmail
                    + "#pricing";

            try {
                // The toast covers the case where no installed app can open the link.
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception ex) {
                Toast.makeText(
                        this,
                        "No se pudo abrir el navegador de pago",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

}
