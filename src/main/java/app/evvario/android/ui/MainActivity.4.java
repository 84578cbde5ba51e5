package app.evvario.android.ui;

import A2.d0_2;
import A2.t_2;

import C2.c_2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.evvario.android.audio.AudioPlaybackService;
import B.ActionRunnable;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import compat.f;
import compat.i_2;

import i2.r_2;

import notification.NotificationHelper;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import k.SearchTextWatcher;

import N.AnimationUpdateListener;

import app.summary.ContactThread;
import app.summary.LocalSummaryStore;

import app.ui.layout.ScreenLayout;

import s2.a_2;
import s2.l_2;

import t2.Intrinsics;

import app.session.SessionPreferences;

import listeners.ActionClickListener;
import listeners.CaptureListUpdater;
import listeners.DelayedHideProgressTask;
import listeners.DelayedReconnectTask;
import listeners.DialogActionListener;
import listeners.DialogDismissListener;
import listeners.ImportMessagesTask;
import listeners.LinkAccountTask;
import listeners.MainActivityClickListener;
import listeners.MainActivityClickListener2;
import listeners.ScaleClickListener;
import listeners.SessionInitTask;
import listeners.SettingsSwitchListener;
import listeners.SubmitTicketClickListener;
import listeners.SwipeTouchListener;

import z2.n;

/**
 * Screen controller that swaps between the login, home, plan, sessions and progress views; every
 * switch calls hideActionViews first so only the chosen view stays visible.
 */
public final class MainActivity extends i_2 {
    public TextView statusText;
    public int pendingRequests;
    public f callback;
    public ContactThread currentContact;
    public d0_2 contactsAdapter;
    public final LinkedHashSet selectedIds;
    public boolean isBusy;
    public Object animators;
    public LocalSummaryStore localStore;
    public SessionPreferences keystore;
    public final ArrayList loadedItems;
    public final c_2 scope;
    public ScreenLayout binding;

    public String chatName;
    public String summary;
    public String commitment;
    public String commitmentDate;
    public List attachments;
    public d0_2 audioJob;
    public ValueAnimator pulseAnimator;
    public boolean inForeground;
    public boolean busy;

    public final void bindClickListeners2() {
        ScreenLayout screenlayout = binding;
        if (screenlayout == null) {
            throw null;
        }
        screenlayout
            .fab.setOnClickListener(new MainActivityClickListener(this, 16));
        ScreenLayout screenlayout2 = binding;
        if (screenlayout2 == null) {
            throw null;
        }
        screenlayout2
            .searchInput.addTextChangedListener(new SearchTextWatcher(this, 2));

        binding.imageButton24.setOnClickListener(new MainActivityClickListener(this, 27));

        binding.textView76.setOnClickListener(new MainActivityClickListener(this, 28));
        binding.textView80.setOnClickListener(new MainActivityClickListener(this, 29));
        binding.textView79.setOnClickListener(new MainActivityClickListener2(this, 0));
        binding.textView78.setOnClickListener(new MainActivityClickListener2(this, 1));
        binding.textView77.setOnClickListener(new MainActivityClickListener2(this, 2));
        binding.imageButton13.setOnClickListener(new MainActivityClickListener2(this, 4));
        binding.imageButton23.setOnClickListener(new MainActivityClickListener2(this, 5));
        binding.imageButton17.setOnClickListener(new MainActivityClickListener2(this, 6));
        binding.imageButton14.setOnClickListener(new MainActivityClickListener(this, 17));
        binding.imageButton15.setOnClickListener(new MainActivityClickListener(this, 18));
        binding.imageButton16.setOnClickListener(new MainActivityClickListener(this, 19));
        binding.linearLayout113.setOnClickListener(new MainActivityClickListener(this, 20));
        binding.materialButton9.setOnClickListener(new MainActivityClickListener(this, 21));
        binding.linearLayout72.setOnClickListener(new MainActivityClickListener(this, 23));
        binding.linearLayout73.setOnClickListener(new MainActivityClickListener(this, 24));
        binding.linearLayout74.setOnClickListener(new MainActivityClickListener(this, 25));
        binding.linearLayout75.setOnClickListener(new MainActivityClickListener(this, 26));
    }


    public final void bindCheckListener() {
        ScreenLayout screenlayout = binding;
        if (screenlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            screenlayout.materialSwitch125.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        }
    }

    public final void updateAuthState() {
        SessionPreferences sessionpreferences = keystore;
        if (sessionpreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keystore");
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        // A null email, or one that n.c0 accepts, counts as signed out and shows the login view
        // instead of the plan view.
        if (userEmail == null || n.c0(userEmail)) {
            showIdleState();
            return;
        }
        hideActionViews();
        ((ScreenLayout)binding).linearLayout130.setVisibility(8);
        ((ScreenLayout)binding).linearLayout182.setVisibility(0);
        ((ScreenLayout)binding).floatingActionButton87.setVisibility(8);
        updatePlanState();

    }


    public final void showIdleState() {
        // Playback is stopped and busy cleared before showing login, so the next togglePlayback
        // starts audio rather than stopping it.
        if (busy) {
            int default_zero = AudioPlaybackService.DEFAULT_ZERO;
            NotificationHelper.stopPlayback(this);
            busy = false;
        }
        hideActionViews();
        ((ScreenLayout)binding).linearLayout130.setVisibility(8);
        ((ScreenLayout)binding).floatingActionButton87.setVisibility(8);
        ((ScreenLayout)binding).linearLayout183.setVisibility(0);
    }

    public final void showActiveState() {
        SessionPreferences sessionpreferences = keystore;
        if (sessionpreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keystore");
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        if (userEmail == null || n.c0(userEmail)) {
            showIdleState();
            return;
        }
        // Also puts the play button back to the same icon togglePlayback shows after stopping, so
        // the icon matches busy being false.
        if (busy) {
            int default_zero = AudioPlaybackService.DEFAULT_ZERO;
            NotificationHelper.stopPlayback(this);
            busy = false;
            ((ScreenLayout)binding).imageButton25.setImageResource(2131165374);
        }
        hideActionViews();
        ((ScreenLayout)binding).linearLayout130.setVisibility(0);
        ((ScreenLayout)binding).linearLayout71.setVisibility(0);
        ((ScreenLayout)binding).floatingActionButton87.setVisibility(0);
        updateSetupStatus();
    }

    /**
     * Falls back to the login view and focuses the email field so the address can be typed by
     * hand.
     */
    public final void showGoogleError() {
        Toast.makeText(
            this,
            "No se pudo abrir Google. Escribí tu correo y tocá Ingresar.",
            Toast.LENGTH_LONG
        ).show();
        showIdleState();
        binding.editText85.requestFocus();
    }

    public final void showSetupState() {
        hideActionViews();
        ((ScreenLayout)binding).linearLayout130.setVisibility(8);
        ((ScreenLayout)binding).linearLayout185.setVisibility(0);

        ((ScreenLayout)binding).floatingActionButton87.setVisibility(8);
        refreshSessions();
    }

    /**
     * Shows the progress view with a fade-in and an endless pulse. The icon fades over 380 ms. The
     * title starts 160 ms later and fades over 480 ms, so it is fully shown at 640 ms.
     */
    public final void showAnimatedTitle(String title, long durationMs, l_2 onTimeUpdate, a_2 onFinished) {
        d0_2 audiojob = audioJob;
        // Any audioJob from an earlier call goes to t_2.a before a new job replaces it at the end
        // of this method.
        if (audiojob != null) t_2.a(audiojob);
        hideActionViews();
        ((ScreenLayout)binding).linearLayout130.setVisibility(8);
        ((ScreenLayout)binding).floatingActionButton87.setVisibility(8);
        ((ScreenLayout)binding).textView171.setText(title);
        ((ScreenLayout)binding).linearLayout186.setVisibility(0);
        ValueAnimator pulseanimator = pulseAnimator;
        // The pulse repeats forever, so the old one is cancelled before its reference is
        // overwritten below; otherwise it would keep running with no way to reach it.
        if (pulseanimator != null) pulseanimator.cancel();


        ((ScreenLayout)binding).imageView101.setAlpha(0F);
        ((ScreenLayout)binding).textView171.setAlpha(0F);
        ((ScreenLayout)binding).imageView101.animate().alpha(1F).setDuration(380L).start();
        ((ScreenLayout)binding).textView171.animate().alpha(1F).setStartDelay(160L).setDuration(480L).start();

        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(850L);
        // REVERSE with 850 ms per pass gives a full 0→1→0 cycle of 1700 ms.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdateListener(3, this));
        animator.start();
        pulseAnimator = animator;

        audioJob = t_2.i(scope, null, new DelayedHideProgressTask(onTimeUpdate, durationMs, this, onFinished, null), 3);
    }

    public final void showLinkDialog() {
        SessionPreferences sessionpreferences = keystore;
        if (sessionpreferences == null) {
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        // The login prompt appears only when both the email and the JWT are null or accepted by
        // n.c0; either one alone opens the ticket dialog.
        if (userEmail == null || n.c0(userEmail)) {
            String jwtToken = keystore.getJwtToken();
            if (jwtToken == null || n.c0(jwtToken)) {
                // Title, message and negative button go straight into the builder's params.
                Y0.b_2 loginPromptBuilder = new Y0.b_2(this);
                e.b_2 loginPromptParams = (e.b_2) loginPromptBuilder.b;
                loginPromptParams.d = "Canal Seguro de Soporte";
                loginPromptParams.f = "Para enviar un ticket de ayuda y vincularlo con tu cuenta, por favor inicia sesión primero.";
                loginPromptBuilder.e("Iniciar Sesión", new DialogActionListener(this, 0));
                loginPromptParams.i = "Cancelar";
                loginPromptParams.j = null;
                // Returns without building the ticket dialog.
                loginPromptBuilder.d();
                return;
            }
        }
        View dialogView = getLayoutInflater().inflate(2131427373, null);
        TextInputEditText subjectInput = (TextInputEditText) dialogView.findViewById(2131231011);
        TextInputEditText messageInput = (TextInputEditText) dialogView.findViewById(2131231010);
        MaterialButton linkedAccountBtn = (MaterialButton) dialogView.findViewById(2131230875);
        TextView subscriberCountText = (TextView) dialogView.findViewById(2131231431);
        TextView clickHereLink = (TextView) dialogView.findViewById(2131230876);
        LinearLayout subscribersContainer = (LinearLayout) dialogView.findViewById(2131231101);
        ProgressBar submittingProgress = (ProgressBar) dialogView.findViewById(2131231231);
        MaterialButton submitBtn = (MaterialButton) dialogView.findViewById(2131230878);
        MaterialButton cancelBtn = (MaterialButton) dialogView.findViewById(2131230879);
        ImageButton closeDialogBtn = (ImageButton) dialogView.findViewById(2131230877);
        // Emptied on every open so this dialog's list starts with no entries.
        loadedItems.clear();
        CaptureListUpdater captureListUpdater = new CaptureListUpdater(this, subscriberCountText, clickHereLink, subscribersContainer);

        linkedAccountBtn.setOnClickListener(new ActionClickListener(this, 2));
        clickHereLink.setOnClickListener(new ScaleClickListener(this, captureListUpdater, 3));
        Y0.b_2 dialogBuilder = new Y0.b_2(this);
        e.b_2 dialogParams = (e.b_2) dialogBuilder.b;
        dialogParams.s = dialogView;
        dialogParams.m = true;
        f dialogInterface = dialogBuilder.a();
        // Kept in callback because the cancel button's listener is given only the activity, not
        // the dialog.
        callback = dialogInterface;
        closeDialogBtn.setOnClickListener(new com.google.android.material.datepicker.l_2(4, dialogInterface));
        cancelBtn.setOnClickListener(new ActionClickListener(this, 3));
        submitBtn.setOnClickListener(new SubmitTicketClickListener(subjectInput, messageInput, submitBtn, submittingProgress, this, dialogInterface));
        dialogInterface.setOnDismissListener(new DialogDismissListener(this, dialogInterface)
        );
        dialogInterface.show();
    }

    public final void playAlertAndToast() {
        try {
            // Type 2 is RingtoneManager.TYPE_NOTIFICATION. getRingtone can return null, and any
            // exception is swallowed, so a sound failure never blocks the card pulse, toast and
            // task below.
            Uri defaultUri = RingtoneManager.getDefaultUri(2);
            Ringtone ringtoneInstance =
                    RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
            if (ringtoneInstance != null) {
                ringtoneInstance.play();
            }
        } catch (Exception ignored) {
        }
        // Grows the card by 3% over 160 ms; ActionRunnable(13) runs once that finishes.
        binding.cardView69.animate().scaleX(1.03f).scaleY(1.03f).setDuration(160L).withEndAction(new ActionRunnable(13, this)).start();
        Toast.makeText(this, "WhatsApp: Ráfaga recibida. EvvaRio esperó que terminen de hablar y agrupó todo.", Toast.LENGTH_LONG).show();
        t_2.i(scope, null, new DelayedReconnectTask(this, null), 3);
    }

    public final void resetPulseAnimation() {
        ValueAnimator pulseanimator = pulseAnimator;
        if (pulseanimator != null) pulseanimator.cancel();
        // Cleared so later cancels are skipped. Scale and alpha return to 1 because cancelling can
        // leave the icon anywhere in the pulse cycle.
        pulseAnimator = null;
        ((ScreenLayout)binding).imageView101.setScaleX(1F);
        ((ScreenLayout)binding).imageView101.setScaleY(1F);
        ((ScreenLayout)binding).imageView101.setAlpha(1F);
    }

    public final void clearAnimations() {
        // animators must hold an Iterable of ObjectAnimator here, or this cast throws.
        for (ObjectAnimator objectanimator : (Iterable<ObjectAnimator>) animators) {
            objectanimator.cancel();
        }
        animators = r_2.a;
        if (contactsAdapter != null) t_2.a(contactsAdapter);
        contactsAdapter = null;
        statusText = null;
        ((ScreenLayout)binding).view81.setTranslationY(0F);
        ((ScreenLayout)binding).view82.setTranslationY(0F);
        ((ScreenLayout)binding).view83.setTranslationY(0F);
    }

    public final void loadLocalItems() {
        SessionPreferences sessionpreferences = keystore;
        if (sessionpreferences == null) {
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        // Signed out: the list is left alone and no import is started.
        if (userEmail == null || n.c0(userEmail)) {
            return;
        }
        LocalSummaryStore localsummarystore = localStore;
        if (localsummarystore == null) {
            throw null;
        }
        // Stored summaries are shown right away; the import task is launched after that.
        refreshList(localsummarystore.getAllSummaries());
        t_2.i(scope, null, new ImportMessagesTask(this, null), 3);
    }

    public final void startSyncTask() {
        t_2.i(scope, null, new SessionInitTask(this, null), 3);
    }

    public final void toggleSelection(ContactThread contactthread) {
        // Selection is keyed by contactName, so two threads with the same name select and deselect
        // together.
        AbstractCollection abstractcollection = selectedIds;
        String s = contactthread.contactName;
        if (abstractcollection.contains(s)) {
            abstractcollection.remove(s);
        } else {
            abstractcollection.add(s);
        }
        // Deselecting the last entry hands off to clearSelection and skips the selection bar and
        // list refresh.
        if (abstractcollection.isEmpty()) {
            clearSelection();
            return;
        }
        currentContact = contactthread;
        updateSelectionTitle();
        ((ScreenLayout)binding).linearLayout5.setVisibility(0);
        LocalSummaryStore localsummarystore = localStore;
        if (localsummarystore == null) {
            throw null;
        }
        // The list is rebuilt so rows reflect the new selection.
        refreshList(localsummarystore.getAllSummaries());
    }


    public final void togglePlayback() {
        // busy is the playback flag: true while audio started here is playing.
        if (busy) {
            int default_zero = AudioPlaybackService.DEFAULT_ZERO;
            NotificationHelper.stopPlayback(this);
            busy = false;
            ((ScreenLayout)binding).imageButton25.setImageResource(2131165374);
            Toast.makeText(this, "Audio pausado", Toast.LENGTH_SHORT).show();
        } else {
            // Set before startPlayback, so the flag and play icon already read as playing when the
            // toast appears.
            busy = true;
            ((ScreenLayout)binding).imageButton25.setImageResource(2131165386);
            int default_zero = AudioPlaybackService.DEFAULT_ZERO;
            NotificationHelper.startPlayback(this, chatName, summary, commitment, commitmentDate, attachments, null, true);
            Toast.makeText(this, "Reproduciendo resumen por voz", Toast.LENGTH_SHORT).show();
        }
    }

    public final void linkComputer(String userCode) {
        Toast.makeText(this, "Vinculando tu computadora...", Toast.LENGTH_SHORT).show();
        t_2.i(scope, null, new LinkAccountTask(this, userCode, null), 3);
    }

    public final void setupTouchListener(View v, a_2 action) {
        // Touch slop is scaled to screen density; SwipeTouchListener gets it to tell a tap from a
        // drag.
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Fresh holders on each call keep the down position and tracking state separate for every
        // view.
        t2.i_2 downX = new t2.i_2();
        t2.i_2 downY = new t2.i_2();
        t2.h_2 tracking = new t2.h_2();
        v.setOnTouchListener(new SwipeTouchListener(downX, downY, tracking, slop, action));
    }
}
