package app.evvario.android.ui;

import A2.d0_2;
import A2.t_2;

import C2.c_2;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.evvario.android.service.EvvaRioNotificationListenerService;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import compat.i_2;
import compat.u_2;
import notification.NotificationHelper;
import i2.r_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import app.ui.layout.ScreenLayout;

import app.session.SessionPreferences;

import app.speech.BufferFetcher;
import app.speech.TextSpeaker;

import app.summary.ContactThread;
import app.summary.LocalSummaryStore;

import tasks.StartVoiceRecognitionTask;
import listeners.TextFormatter;
import listeners.ValidateStatusTask;

import z2.n;

public final class MainActivity extends i_2 {
    /**
     * Static and volatile so code without this instance can read, across threads, whether the
     * screen is resumed.
     */
    public static volatile boolean activityResumed;
    public ContactThread currentContact;
    public int pendingAudios;
    public d0_2 statusJob;
    public TextView statusText;
    public boolean setupDialogShown;
    public ScreenLayout binding;
    public SessionPreferences keystore;
    public LocalSummaryStore localStore;
    public TextSpeaker serviceHelper;
    public boolean isPlaying;
    public boolean inForeground;
    public d0_2 audioJob;
    public ValueAnimator pulseAnimator;
    public String contactFilter;
    public String presetReply;
    public boolean isMuted;
    public boolean isPaid;
    public boolean archived;
    public final c_2 scope;
    public String chatId;
    public String chatName;
    public String summary;
    public String commitment;
    public String commitmentDate;
    public final u_2 updatesReceiver;

    @Override
    public final void onDestroy() {
        // Background work, the animation and the speaker are released before teardown. The speaker
        // field is nulled so later callbacks find nothing to use.
        d0_2 job = this.audioJob;
        if (job != null) {
            t_2.a(job);
        }
        ValueAnimator animator = pulseAnimator;
        if (animator != null) {
            animator.cancel();
        }
        stopStatusUpdates();
        TextSpeaker speaker = this.serviceHelper;
        if (speaker != null) {
            speaker.shutdown();
        }
        this.serviceHelper = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls see it, not the one that first
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        inForeground = false;
        activityResumed = false;
        stopStatusUpdates();
        try {
            unregisterReceiver(updatesReceiver);
        } catch (Exception ignored) {
            // The receiver may not be registered.
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 is the permission request handled here; notification access is checked
        // before setup, so the setup dialog never opens while access is missing.
        if (requestCode == 101) {
            if (!isNotificationAccessGranted()) {
                promptNotificationAccess();
            } else if (!BufferFetcher.isConfigured(this) && !setupDialogShown) {
                setupDialogShown = true;
                showSetupDialog();
            }
            updateHomeState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        inForeground = true;
        activityResumed = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.evvario.android.ACTION_INBOX_UPDATED");
        filter.addAction("app.evvario.android.ACTION_BUFFERING_STATUS");
        filter.addAction("app.evvario.android.ACTION_PLAYBACK_FINISHED");
        filter.addAction("app.evvario.android.ACTION_DRIVING_MODE_CHANGED");
        // RECEIVER_NOT_EXPORTED exists only from API 33; it keeps other apps from delivering these
        // actions. onPause unregisters the receiver, so it is live only while resumed.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updatesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updatesReceiver, filter);
        }
        refreshStatus();
        if (isNotificationAccessGranted()) {
            // The stored listener flag is brought back in line with the system grant each time the
            // activity resumes.
            if (!keystore.isListenerEnabled()) {
                keystore.setListenerEnabled(true);
            }
            try {
                // Asks the system to bind the listener service again, since the grant may have
                // been made while it was unbound.
                NotificationListenerService.requestRebind(new ComponentName(this,
                        EvvaRioNotificationListenerService.class));
            } catch (Exception ignored) {
                // Rebinding is best effort.
            }
        }
        String session = keystore.getJwtToken();
        // The setup dialog needs a session, notification access and an unconfigured BufferFetcher.
        // setupDialogShown limits it to once per activity instance, shared with
        // onRequestPermissionsResult.
        if (session != null && !n.c0(session) && isNotificationAccessGranted() && !BufferFetcher.isConfigured(this)
                && !setupDialogShown) {
            setupDialogShown = true;
            showSetupDialog();
        }
        if (binding.linearLayout184.getVisibility() != View.VISIBLE) {
            updateHomeState();
        }
        refreshContacts();
        String token = keystore.getJwtToken();
        String plan = keystore.getUserPlan();
        // Status validation runs only for signed-in users whose plan is not PRO, PREMIUM or
        // PRO_ANNUAL.
        if (token != null && !n.c0(token) && !"PRO".equals(plan) && !"PREMIUM".equals(plan)
                && !"PRO_ANNUAL".equals(plan)) {
            t_2.i(scope, null, new ValidateStatusTask(this, null), 3);
        }
        if (binding.linearLayout182.getVisibility() == View.VISIBLE) {
            refreshPlansPanel();
        }
        if (binding.linearLayout186.getVisibility() == View.VISIBLE) {
            refreshAccountPanel();
        }
    }

    public final void handleIntent(Intent intent) {
        Uri data;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        if (data != null) {
            String pairingCode = extractPairingCode(data.toString());
            if (pairingCode != null && !n.c0(pairingCode)) {
                // Clearing the data keeps the same intent, stored through setIntent, from pairing
                // a second time. The return below means pairing links ignore the contact and voice
                // extras.
                intent.setData(null);
                String session = keystore.getJwtToken();
                if (session != null && !n.c0(session)) {
                    showPairingPanel();
                    pairComputer(pairingCode);
                } else {
                    Toast.makeText(this, "Inici\u00e1 sesi\u00f3n primero para vincular tu computadora",
                            Toast.LENGTH_LONG).show();
                    showAccountPanel();
                }
                return;
            }
        }
        String targetContact;
        if (intent != null) {
            targetContact = intent.getStringExtra("extra_target_contact");
        } else {
            targetContact = null;
        }
        String reply;
        if (intent != null) {
            reply = intent.getStringExtra("extra_preset_reply");
        } else {
            reply = null;
        }
        if (targetContact != null && !n.c0(targetContact)) {
            chatName = targetContact;
            contactFilter = targetContact;
            if (reply != null && !n.c0(reply)) {
                presetReply = reply;
            }
            ContactThread match = null;
            // The first thread whose name matches wins. With no match, the filter and preset reply
            // stay set but no conversation opens.
            for (Object item : LocalSummaryStore.getSummaries(localStore, null, false, 7)) {
                if (n.b0(((ContactThread) item).contactName, targetContact)) {
                    match = (ContactThread) item;
                    break;
                }
            }
            if (match != null) {
                openConversation(match, "\ud83d\udcac 'Dale, ah\u00ed lo veo'");
            }
        }
        if (intent != null && intent.getBooleanExtra("extra_start_voice_recognition", false)) {
            // Removing the flag makes the request one-shot for this intent. Playback stops first
            // so it does not overlap dictation.
            intent.removeExtra("extra_start_voice_recognition");
            NotificationHelper.stopPlayback(this);
            isPlaying = false;
            StartVoiceRecognitionTask task = new StartVoiceRecognitionTask(this, null);
            t_2.i(scope, null, task, 3);
        }
    }

    public final void hideActionViews() {
        // Action state is cleared before every panel is hidden, so no panel reappears with stale
        // state.
        clearActionState();
        binding.linearLayout184.setVisibility(View.GONE);
        binding.linearLayout185.setVisibility(View.GONE);
        binding.linearLayout183.setVisibility(View.GONE);
        binding.linearLayout182.setVisibility(View.GONE);
        binding.linearLayout186.setVisibility(View.GONE);
        binding.linearLayout187.setVisibility(View.GONE);
        binding.linearLayout188.setVisibility(View.GONE);
    }

    public final boolean isNotificationAccessGranted() {
        boolean granted = false;
        try {
            // The compat package check comes first. The secure setting is a fallback, checked
            // against the flattened component name, then the package name. A missing setting or
            // any exception yields false.
            Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(this);
            String packageName = getPackageName();
            if (enabledPackages.contains(packageName)) {
                return true;
            }
            ComponentName name = new ComponentName(this, EvvaRioNotificationListenerService.class);
            String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (listeners != null) {
                String flattened = name.flattenToString();
                if (!z2.f.i0(listeners, flattened, false)) {
                    String ownPackage = getPackageName();
                    if (!z2.f.i0(listeners, ownPackage, false)) {
                        return granted;
                    }
                }
                granted = true;
            }
        } catch (Exception ignored) {
            // Treat any lookup failure as access not granted.
        }
        return granted;
    }

    public final boolean isInstalledOutsidePlayStore() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 33) {
            return false;
        }
        String installer = null;
        try {
            installer = sdk >= 30 ? getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName()
                    : getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Exception ignored) {
            // Unknown installer.
        }
        // A null installer, including a failed lookup, counts as outside; below API 33 this is
        // always false.
        return !"com.android.vending".equals(installer);
    }

    public final void addToCalendar(String title, String date) {
        try {
            if (n.c0(title)) {
                // A blank title falls back to one naming the current chat.
                title = "Compromiso con " + chatName;
            }
            Intent intent = NotificationHelper.buildCalendarIntent(title,
                    summary + "\n\nAgendado por EvvaRio AI \u2014 Resumen de WhatsApp (" + chatName + ").", date,
                    null);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // Fall back to the web calendar when no calendar app handles the intent.
                String url = "https://calendar.google.com/calendar/render?action=TEMPLATE&text="
                        + URLEncoder.encode(title, "UTF-8") + "&details=" + URLEncoder.encode(summary, "UTF-8");
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final void startVoiceInput(String contactName, String suggestedReply) {
        if (!keystore.isPaidPlan()) {
            int limit = keystore.getFreeVoiceRepliesLimit();
            // Remaining replies are limit minus used, e.g. limit 5 with 5 used gives 0 and blocks
            // dictation. Unlimited plans skip the check.
            if (limit - keystore.getFreeVoiceRepliesUsed() <= 0) {
                Toast.makeText(this,
                        "Usaste tus " + keystore.getFreeVoiceRepliesLimit()
                        + " respuestas por voz gratis del mes. Pasate a Plan Pro para responder ilimitado.",
                        Toast.LENGTH_LONG).show();
                showAccountPanel();
                return;
            }
        }
        if (contactName == null || n.c0(contactName)) {
            contactName = null;
        }
        // Three prompts: confirm or dictate when both a reply and a contact exist, dictate to the
        // contact, or a generic example.
        String prompt = suggestedReply != null && !n.c0(suggestedReply) && contactName != null && !n.c0(contactName)
                ? "Dec\u00ed 'S\u00ed' para enviar \"" + suggestedReply + "\" o dict\u00e1 tu mensaje para " + contactName
                : contactName != null && !n.c0(contactName) ? "Dict\u00e1 tu mensaje para " + contactName
                : "Dec\u00ed por ejemplo: 'Env\u00edale a Juan que llego en 10 minutos' o 'Agendar asado'";
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", "es-AR");
        intent.putExtra("android.speech.extra.PROMPT", prompt);
        try {
            // The result comes back under request code 9002; devices without a recognizer only get
            // a toast.
            startActivityForResult(intent, 9002);
        } catch (Exception e) {
            Toast.makeText(this, "Dictado por voz no disponible en este dispositivo", Toast.LENGTH_SHORT).show();
        }
    }

    public final void sendEmailInvite(String input) {
        // Locale.ROOT keeps the lowercase form the same on every device locale.
        String email = z2.f.E0(input).toString().toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "Ingres\u00e1 un correo electr\u00f3nico v\u00e1lido", Toast.LENGTH_SHORT).show();
            return;
        }
        // Derive a display name from the local part of the address.
        Iterable parts = z2.f.z0(z2.f.C0(email, "@"), new String[]{".", "_", "-"});
        ArrayList list = new ArrayList<>();
        for (Object part : parts) {
            // Empty pieces, such as those left by consecutive separators, are dropped before
            // joining with single spaces.
            if (!n.c0((String) part)) {
                list.add(part);
            }
        }
        signInWithEmail(email, i2.i_2.K(list, " ", null, null, TextFormatter.INSTANCE, 30), null, null);
    }

    public final void signOut2() {
        keystore.clearSession();
        LocalSummaryStore store = this.localStore;
        // Cached threads and stored summaries are cleared under the store's lock, so no other
        // synchronized access sees one cleared without the other.
        synchronized (store) {
            LocalSummaryStore.summariesCache = r_2.a;
            store.prefs.edit().clear().apply();
        }
        try {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignIn.getClient(this, options).signOut();
        } catch (Exception ignored) {
            // Google sign-out is best effort.
        }
        updateHomeState();
        showLoginPanel();
        Toast.makeText(this, "Sesi\u00f3n cerrada", Toast.LENGTH_SHORT).show();
    }
}
