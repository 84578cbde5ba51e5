package app.evvario.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.evvario.android.R;
import app.evvario.android.service.EvvaRioNotificationListenerService;
import app.evvario.android.widget.EvvaRioAppWidgetProvider;

import A2.t_2;
import C2.c_2;
import pinning.WidgetPinner;
import compat.f;
import compat.i_2;
import compat.u_2;
import app.ui.layout.ScreenLayout;
import app.auth.remote.NotificationUtils;
import app.session.SessionPreferences;
import app.speech.BufferFetcher;
import app.speech.TextSpeaker;
import app.summary.LocalSummaryStore;
import listeners.ActionClickListener;
import listeners.ApiPingTask;
import listeners.AvatarBitmaps;
import listeners.ClipOutlineProvider;
import listeners.SettingsSwitchListener;

import kotlin.text.StringsKt;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class MainActivity extends i_2 {

    /**
     * Request codes used to match the permission and folder-picker results back to these calls.
     */
    private static final int REQ_PERMISS = 101;

    public static volatile boolean sessionUnlocked;

    public final ArrayList loadedItems;

    private static final int REQ_FOLDER = 9004;

    public final c_2 scope;

    public ScreenLayout binding;
    public LocalSummaryStore localStore;
    public SessionPreferences keystore;
    public TextSpeaker textSpeaker;

    public String currentFilter;
    public boolean archived;
    public String chatName;

    public boolean inForeground;

    public boolean isBusy;

    public String contactFilter;

    public List attachments;

    public boolean folderPickerShown;

    public final u_2 fetchHelper;

    public int selectedPosition;
    public TextView titleView;
    public f currentDialog;

    public final void refreshUi() {
        boolean enabled = isNotificationAccessGranted();
        // The confirmed flag is only ever set here, never cleared, so it stays true after access
        // is later revoked.
        if (enabled) {
            if (!keystore.isAccessConfirmed()) {
                keystore.setAccessConfirmed(true);
            }
        }
        // Detach the listener before setChecked so this programmatic state change does not run the
        // switch handler; a fresh listener is attached once the switch matches the real access
        // state.
        binding.materialSwitch119.setOnCheckedChangeListener(null);
        binding.materialSwitch119.setChecked(enabled);
        if (enabled) {
            binding.textView166.setText("Conectado y activo");
            binding.textView166.setTextColor(ContextCompat.getColor(this, R.color.evvario_success));
            binding.linearLayout67.setVisibility(View.GONE);
            binding.linearLayout68.setVisibility(View.GONE);
        } else {
            binding.textView166.setText("Desactivado");
            binding.textView166.setTextColor(ContextCompat.getColor(this, R.color.evvario_text_muted));
            if (isInstalledOutsidePlayStore()) {
                binding.linearLayout68.setVisibility(View.VISIBLE);
            }
        }

        binding.materialSwitch119.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));

        String folderLabel = "Automática por defecto (WhatsApp)";
        if (BufferFetcher.isFolderVerified(this)) {
            folderLabel = "Carpeta verificada y conectada";
        } else {
            ArrayList<File> folders = BufferFetcher.detectFolders(this);
            if (!folders.isEmpty()) {
                // Look for a WhatsApp Business folder among the detected ones
                boolean hasBusiness = false;
                for (File folder : folders) {
                    if (StringsKt.contains(folder.getAbsolutePath(), "w4b", true)
                            || StringsKt.contains(folder.getName(), "Business", true)) {
                        hasBusiness = true;
                        break;
                    }
                }
                // The combined label needs a Business-looking folder plus at least one other; a
                // lone Business folder gets the plain label.
                if (hasBusiness && folders.size() > 1) {
                    folderLabel = "Detectada automáticamente (WhatsApp + Business)";
                } else {
                    folderLabel = "Detectada automáticamente (WhatsApp Voice Notes)";
                }
            }
        }
        binding.textView167.setText(folderLabel);
        // Success colour is used for every label, including the default one shown when nothing is
        // verified or detected.
        binding.textView167.setTextColor(ContextCompat.getColor(this, R.color.evvario_success));
        binding.materialButton34.setText("Cambiar");
    }

    public final void openFolderPicker() {
        try {
            Intent i = BufferFetcher.createFolderPickerIntent(this);
            // The hint toast is shown before launch; if building or starting the intent throws, an
            // error toast is shown instead.
            Toast.makeText(this, "Seleccioná tu carpeta de audios y tocá 'Usar esta carpeta'", Toast.LENGTH_LONG).show();
            startActivityForResult(i, REQ_FOLDER);
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo abrir el selector de carpetas", Toast.LENGTH_SHORT).show();
        }
    }

    public final void checkSetup() {
        // Without a non-blank account id, setup stops at the idle state and no permission is
        // requested.
        if (keystore.getUserEmail() == null || StringsKt.isBlank(keystore.getUserEmail())) {
            showIdleState();
            return;
        }
        ArrayList<String> perms = new ArrayList<>();
        // API 33+ needs POST_NOTIFICATIONS and READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE for the audio files.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.POST_NOTIFICATIONS);
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add("android.permission.READ_MEDIA_AUDIO");
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Only one setup step runs per call: missing runtime permissions first, then notification
        // access, then folder access. Later steps wait for a later call.
        if (!perms.isEmpty()) {
            requestPermissions(perms.toArray(new String[0]), REQ_PERMISS);
        } else if (!isNotificationAccessGranted()) {
            showListeningDialog();
        } else if (!BufferFetcher.hasFolderAccess(this) && !folderPickerShown) {
            // Set before opening so the folder picker is launched at most once per activity
            // instance, even if access is still missing.
            folderPickerShown = true;
            openFolderPicker();
        }

        // Ask once to pin the home-screen widget.
        {
            SessionPreferences prefs = keystore;
            SharedPreferences ep = prefs.securePrefs;
            // The widget prompt runs only when neither store has the flag. The flag is written to
            // both stores before the request, so a failed or declined request is never repeated.
            if (!ep.getBoolean("evvario_pinned_widget_v1", false)
                    && !prefs.plainPrefs.getBoolean("evvario_pinned_widget_v1", false)) {
                prefs.securePrefs.edit().putBoolean("evvario_pinned_widget_v1", true).apply();
                prefs.plainPrefs.edit().putBoolean("evvario_pinned_widget_v1", true).apply();
                try {
                    int requestCode = EvvaRioAppWidgetProvider.requestCodeBase;
                    WidgetPinner.requestPin(this);
                } catch (Exception ignored) {}
            }
        }

        showActiveState();
    }

    public final void sendReply(String replyText, String targetConv) {
        try {
            if (keystore.getUserEmail() == null || StringsKt.isBlank(keystore.getUserEmail())) {
                Toast.makeText(this, "Conectá tu cuenta para responder por WhatsApp", Toast.LENGTH_SHORT).show();
                showAccountPrompt();
                return;
            }
            String text = StringsKt.trim(replyText).toString();
            // Whitespace-only replies are dropped without feedback.
            if (StringsKt.isBlank(text)) return;

            final SessionPreferences sessionPrefs = keystore;
            if (!sessionPrefs.isPaidPlan()) {
                // The free reply is counted before sending, so an attempt uses up a free reply
                // even if delivery later falls back or fails.
                int used = sessionPrefs.getFreeVoiceRepliesUsed() + 1;
                // If the counter has wrapped past Integer.MAX_VALUE, store 0 instead of a negative
                // count. It is written to both preference stores so each holds the same value.
                if (used < 0) used = 0;
                sessionPrefs.securePrefs.edit().putInt("KEY_FREE_VOICE_REPLIES_USED", used).apply();
                sessionPrefs.plainPrefs.edit().putInt("KEY_FREE_VOICE_REPLIES_USED", used).apply();
                ApiPingTask pingTask = new ApiPingTask(this, null);
                t_2.i(scope, null, pingTask, 3);
            }

            // A null or blank target falls back to the current chat name.
            String targetName = (targetConv != null && !StringsKt.isBlank(targetConv)) ? targetConv : chatName;
            String finalMsg = text;
            final SessionPreferences prefsForAd = keystore;
            // The signature is on by default and is skipped when the text already contains the
            // marker, so a message that already carries it is not signed twice.
            if (prefsForAd.securePrefs.getBoolean("evvario_voice_signature", true) && !StringsKt.contains(finalMsg, "\u2014 Respondido", false)) {
                finalMsg = finalMsg + "\n\u2014 Respondido con voz manos libres vía EvvaRio";
            }
            EvvaRioNotificationListenerService svc = EvvaRioNotificationListenerService.instance;
            boolean replied = NotificationUtils.sendReply(this, targetName, finalMsg);
            if (replied) {
                String addon = "";
                if (!sessionPrefs.isPaidPlan()) {
                    // Clamped so over-use never shows a negative count; with a limit of 10 and 12
                    // used, the toast reads "0/10".
                    int remaining = sessionPrefs.getFreeVoiceRepliesLimit() - sessionPrefs.getFreeVoiceRepliesUsed();
                    if (remaining < 0) remaining = 0;
                    addon = " (" + remaining + "/" + sessionPrefs.getFreeVoiceRepliesLimit() + " respuestas gratis restantes)";
                }
                Toast.makeText(this, "✓ Enviado a " + targetName + " por WhatsApp: \"" + text + "\"" + addon, Toast.LENGTH_LONG).show();
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int ci = 0; ci < targetName.length(); ci++) {
                char tc = targetName.charAt(ci);
                if (Character.isDigit(tc)) sb.append(tc);
            }
            String digitsOnly = sb.toString();
            Intent intent;
            // Eight or more digits in the name are treated as a phone number. "+54 9 11 2345-6789"
            // gives "5491123456789" and opens a direct chat link. Anything shorter falls back to a
            // plain-text share aimed at the WhatsApp package.
            if (digitsOnly.length() >= 8) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://api.whatsapp.com/send?phone=" + digitsOnly + "&text=" + URLEncoder.encode(finalMsg, "UTF-8")));
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, finalMsg);
            }
            try {
                startActivity(intent);
                Toast.makeText(this, "Abriendo WhatsApp para enviar a " + targetName + "...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Mensaje listo para " + targetName + ": \"" + text + "\"", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable thrown) {
            // Every failure, including checked UnsupportedEncodingException from URLEncoder, is
            // passed to rethrow.
            throw rethrow(thrown);
        }
    }

    public final void setStatusFilter(String filter) {
        // Clear the selection before the list is rebuilt under the new filter.
        clearSelection();
        currentFilter = filter;
        // Exact, case-sensitive match on "ARCHIVED"; any other filter value clears the archived
        // mode.
        archived = filter.equals("ARCHIVED");
        refreshList(localStore.getAllSummaries());
    }

    public final void setSpeechRate(float rate) {
        keystore.setTtsRate(rate);
        TextSpeaker engine = textSpeaker;
        // The rate is always persisted; it is applied live only when a speaker exists.
        if (engine != null) engine.setSpeechRate(rate);
        updateScaleButtons(rate);
        Toast.makeText(this, "Velocidad de síntesis: " + rate + "x", Toast.LENGTH_SHORT).show();
    }

    public final void bindClickListeners() {
        binding.imageButton28.setOnClickListener(new ActionClickListener(this, 14));
        binding.materialButton52.setOnClickListener(new ActionClickListener(this, 19));
        binding.materialButton53.setOnClickListener(new ActionClickListener(this, 20));
        binding.materialButton58.setOnClickListener(new ActionClickListener(this, 21));
        binding.materialButton60.setOnClickListener(new ActionClickListener(this, 22));
        binding.materialButton43.setOnClickListener(new ActionClickListener(this, 23));
        binding.materialButton44.setOnClickListener(new ActionClickListener(this, 24));
        binding.materialButton45.setOnClickListener(new ActionClickListener(this, 25));
        binding.materialButton46.setOnClickListener(new ActionClickListener(this, 26));
        binding.materialButton47.setOnClickListener(new ActionClickListener(this, 27));
        binding.materialButton48.setOnClickListener(new ActionClickListener(this, 15));
        binding.materialButton49.setOnClickListener(new ActionClickListener(this, 16));
        binding.materialButton50.setOnClickListener(new ActionClickListener(this, 17));
        binding.materialButton51.setOnClickListener(new ActionClickListener(this, 18));
    }

    public final void setupPhotoCards() {
        // A single outline provider instance is shared by every clipped view.
        final ClipOutlineProvider outlineProv = new ClipOutlineProvider(2);
        binding.imageView89.setClipToOutline(true); binding.imageView89.setOutlineProvider(outlineProv);
        binding.imageView90.setClipToOutline(true); binding.imageView90.setOutlineProvider(outlineProv);
        binding.imageView91.setClipToOutline(true); binding.imageView91.setOutlineProvider(outlineProv);
        binding.imageView92.setClipToOutline(true); binding.imageView92.setOutlineProvider(outlineProv);
        binding.imageView99.setClipToOutline(true); binding.imageView99.setOutlineProvider(outlineProv);
        binding.imageView93.setClipToOutline(true); binding.imageView93.setOutlineProvider(outlineProv);
        binding.imageView98.setClipToOutline(true); binding.imageView98.setOutlineProvider(outlineProv);

        Bitmap avatar1 = AvatarBitmaps.loadAvatar(this, "Los Pibes del Fútbol");
        binding.imageView89.setImageBitmap(avatar1);
        Bitmap avatar2 = AvatarBitmaps.loadAvatar(this, "Colegio Belgrano - 4to B");
        binding.imageView90.setImageBitmap(avatar2);
        Bitmap avatar3 = AvatarBitmaps.loadAvatar(this, "Equipo de Producto");
        binding.imageView91.setImageBitmap(avatar3);
        Bitmap avatar4 = AvatarBitmaps.loadAvatar(this, "Farmacia San Cayetano");
        binding.imageView92.setImageBitmap(avatar4);
        // The preview card loads the same group name as the first card, so both show the same
        // avatar.
        Bitmap avatar5 = AvatarBitmaps.loadAvatar(this, "Los Pibes del Fútbol");
        binding.imageView99.setImageBitmap(avatar5);
    }

}
