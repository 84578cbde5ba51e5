/*
 * Reacts to the settings switches of the main screen: each instance holds an owner and a kind, and
 * onCheckedChanged runs one branch that reads or writes SessionPreferences on the owning
 * MainActivity, shows toasts or dialogs, and sometimes turns the switch back off. The shared state
 * lives in the activity's sessionPrefs and binding, and the activity branches throw if either is
 * read before it is set. Several branches call setChecked on the button they were given, which
 * re-enters this method with the new state while the listener is attached, so the stored value
 * ends up matching the final switch position. Dialog buttons are handed to DialogActionListener
 * and the revert listeners.
 */
package listeners;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;


import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;

/**
 * Handles the checked changes of every settings switch on the main screen, choosing the action by
 * `kind`. Kinds 0 to 11 cast `activity` to MainActivity, and any other kind casts it to Chip. A
 * mismatched pair throws ClassCastException on the first toggle.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold either the activity or a chip.
     */
    public final KeyEvent.Callback activity;
    /**
     * Fixed per instance, so each switch needs its own listener built with the matching kind and
     * owner.
     */
    public final int kind;

    /**
     * Nothing here checks that the owner suits the kind; the mismatch only shows up as a failed
     * cast when the switch first changes.
     */
    public SettingsSwitchListener(KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.activity = owner;
    }

    /**
     * The button calls this for every change of its checked state, whether from the user or from
     * setChecked, including the setChecked calls made inside this method.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Shared by several branches. In the quota cases it holds the remaining free uses, clamped
        // so it never goes below 0. In the chip branch it is a 0/1 flag.
        int i = 0;
        // Every case ends in a return or a throw, so no branch falls through into the next one.
        switch (this.kind) {
            // Silent mode. Switching it on saves nothing here; it only opens a confirmation. The
            // Cancel button and dismissing the dialog both put the switch back to off.
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                // Throws NullPointerException when the owner is null, so a null owner fails here
                // rather than at the first field access.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (isChecked) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                    dialogBuilder.setTitle("¿Activar Modo Silencioso?");
                    dialogBuilder.setMessage("Transcribirá y resumirá mensajes y notas de voz únicamente en pantalla y notificaciones sin reproducir audio por altavoces.\n\nSe desactivará la reproducción automática de voz.");
                    // Text-only mode is set by the positive button's DialogActionListener of kind
                    // 2; this branch never stores true itself.
                    dialogBuilder.setPositiveButton("Activar Silencioso", new DialogActionListener(mainActivity, 2));
                    RevertSwitchOnClickListener revertSwitchOnClickListener = new RevertSwitchOnClickListener(compoundButton, mainActivity);
                    dialogBuilder.setNegativeButton("Cancelar", revertSwitchOnClickListener);
                    // The cancel listener covers closing the dialog without pressing either
                    // button, so the switch can't stay on without a choice being made.
                    dialogBuilder.setOnCancelListener(new RevertSwitchOnCancelListener(compoundButton, mainActivity));
                    // show() returns at once. The switch stays checked while the dialog is open,
                    // and nothing is saved here until a button or cancel is handled.
                    dialogBuilder.show();
                    return;
                }
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                // sessionPrefs is a late-set activity field; a switch change before it is set
                // throws UninitializedPropertyAccessException instead of returning quietly.
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Switching it off takes effect at once, with no confirmation.
                sessionPreferences.setTextOnlyMode(false);
                return;
            // Auto-play voice. Cases 1 and 3 run the same code.
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                if (isChecked) {
                    SessionPreferences sessionPreferences2 = mainActivity2.sessionPrefs;
                    if (sessionPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // Auto-play and text-only mode exclude each other. Enabling auto-play while
                    // text-only is stored true clears text-only first.
                    if (sessionPreferences2.securePrefs.getBoolean("evvario_text_only_mode", false)) {
                        SessionPreferences sessionPreferences3 = mainActivity2.sessionPrefs;
                        if (sessionPreferences3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        // The stored flag is cleared before binding is read, so if binding is not
                        // set, the preference is already false when the exception is thrown.
                        sessionPreferences3.setTextOnlyMode(false);
                        ScreenLayout screenLayout = mainActivity2.binding;
                        if (screenLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Detaching first means setChecked(false) does not run the silent switch's
                        // own handler (case 0). bindCheckListener runs afterwards.
                        screenLayout.silentModeSwitch.setOnCheckedChangeListener(null);
                        ScreenLayout screenLayout2 = mainActivity2.binding;
                        if (screenLayout2 != null) {
                            screenLayout2.silentModeSwitch.setChecked(false);
                            // It is called only after setChecked(false), so whatever it attaches
                            // is not triggered by that change.
                            mainActivity2.bindCheckListener();
                            // The toast appears only when text-only was stored true; turning on
                            // auto-play otherwise shows no message.
                            Toast.makeText(mainActivity2, "Modo silencioso desactivado al encender voz automática", Toast.LENGTH_SHORT).show();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                // Auto-play is stored for both on and off, after any text-only clearing.
                SessionPreferences sessionPreferences4 = mainActivity2.sessionPrefs;
                if (sessionPreferences4 != null) {
                    // Unchecking auto-play goes straight here, so turning it off never touches
                    // text-only mode.
                    sessionPreferences4.setAutoPlay(isChecked);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
            // Notification access. The switch state itself is never stored here. Only granted
            // access and the disclosure flag decide what happens.
            case 2:
                MainActivity mainActivity3 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                // Access is asked of the system on every change, so the branch follows the current
                // grant and not any stored value.
                if (isChecked && !mainActivity3.isNotificationAccessGranted()) {
                    SessionPreferences sessionPreferences5 = mainActivity3.sessionPrefs;
                    if (sessionPreferences5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // The disclosure view is shown until it has been accepted, and system settings
                    // open only after that.
                    if (sessionPreferences5.hasDataDisclosure()) {
                        // After the disclosure has been accepted, checking goes straight to system
                        // settings. This method leaves the switch checked whether or not access is
                        // granted there.
                        mainActivity3.openNotificationSettings();
                        return;
                    }
                    ScreenLayout screenLayout3 = mainActivity3.binding;
                    if (screenLayout3 != null) {
                        // Shows the disclosure view and leaves the switch checked; this branch
                        // does not open settings.
                        screenLayout3.dataDisclosure.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (isChecked || !mainActivity3.isNotificationAccessGranted()) {
                    // On with access already granted, or off without access: nothing to do.
                    return;
                } else {
                    // Unchecking while access is still granted sends the user to system settings.
                    mainActivity3.openNotificationSettings();
                    return;
                }
            // The same code as case 1, so any change to either branch has to be made in both.
            case 3:
                MainActivity mainActivity4 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity4, "this$0");
                if (isChecked) {
                    SessionPreferences sessionPreferences6 = mainActivity4.sessionPrefs;
                    if (sessionPreferences6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    if (sessionPreferences6.securePrefs.getBoolean("evvario_text_only_mode", false)) {
                        SessionPreferences sessionPreferences7 = mainActivity4.sessionPrefs;
                        if (sessionPreferences7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        sessionPreferences7.setTextOnlyMode(false);
                        ScreenLayout screenLayout4 = mainActivity4.binding;
                        if (screenLayout4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        screenLayout4.silentModeSwitch.setOnCheckedChangeListener(null);
                        ScreenLayout screenLayout5 = mainActivity4.binding;
                        if (screenLayout5 != null) {
                            screenLayout5.silentModeSwitch.setChecked(false);
                            mainActivity4.bindCheckListener();
                            Toast.makeText(mainActivity4, "Modo silencioso desactivado al encender voz automática", Toast.LENGTH_SHORT).show();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                SessionPreferences sessionPreferences8 = mainActivity4.sessionPrefs;
                if (sessionPreferences8 != null) {
                    sessionPreferences8.setAutoPlay(isChecked);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
            case 4:
                MainActivity mainActivity5 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity5, "this$0");
                SessionPreferences sessionPreferences9 = mainActivity5.sessionPrefs;
                if (sessionPreferences9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // No plan or quota applies to group playback. apply() updates the preferences in
                // memory at once and writes to disk in the background, so the toast can appear
                // before the write finishes.
                sessionPreferences9.securePrefs.edit().putBoolean("evvario_play_groups", isChecked).apply();
                Toast.makeText(mainActivity5, isChecked ? "Reproducción en grupos activada" : "Reproducción en grupos desactivada", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                MainActivity mainActivity6 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity6, "this$0");
                SessionPreferences sessionPreferences10 = mainActivity6.sessionPrefs;
                if (sessionPreferences10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // The flag is stored before the plan check, so free-plan users get the feature on
                // as well; they only see a counter toast.
                sessionPreferences10.securePrefs.edit().putBoolean("evvario_wake_word_v2", isChecked).apply();
                // Unchecking returns after the store above with no toast.
                if (isChecked) {
                    SessionPreferences sessionPreferences11 = mainActivity6.sessionPrefs;
                    if (sessionPreferences11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // Paid plans get no toast; the switch simply stays on with true stored.
                    if (!sessionPreferences11.isPaidPlan()) {
                        SessionPreferences sessionPreferences12 = mainActivity6.sessionPrefs;
                        if (sessionPreferences12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        int freeVoiceRepliesLimit = sessionPreferences12.getFreeVoiceRepliesLimit();
                        SessionPreferences sessionPreferences13 = mainActivity6.sessionPrefs;
                        if (sessionPreferences13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        // Remaining = limit − used, clamped at 0. For example, limit 5 and used 2
                        // shows "3/5", and used 7 shows "0/5".
                        int freeVoiceRepliesUsed = freeVoiceRepliesLimit - sessionPreferences13.getFreeVoiceRepliesUsed();
                        if (freeVoiceRepliesUsed >= 0) {
                            i = freeVoiceRepliesUsed;
                        }
                        SessionPreferences sessionPreferences14 = mainActivity6.sessionPrefs;
                        if (sessionPreferences14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        // Duration 0 is Toast.LENGTH_SHORT. The toast only reports the count: this
                        // branch neither checks that uses remain nor turns the switch off at 0/5.
                        Toast.makeText(mainActivity6, "Responder por voz activado (" + i + "/" + sessionPreferences14.getFreeVoiceRepliesLimit() + " respuestas de prueba en Plan Free)", 0).show();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                MainActivity mainActivity7 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity7, "this$0");
                SessionPreferences sessionPreferences15 = mainActivity7.sessionPrefs;
                if (sessionPreferences15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Stored for every plan. The free plan only adds a notice.
                sessionPreferences15.securePrefs.edit().putBoolean("evvario_suggested_replies_v2", isChecked).apply();
                if (isChecked) {
                    SessionPreferences sessionPreferences16 = mainActivity7.sessionPrefs;
                    if (sessionPreferences16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    if (sessionPreferences16.isPaidPlan()) {
                        return;
                    }
                    // The free plan gets only this notice, with no quota count for suggested
                    // replies.
                    Toast.makeText(mainActivity7, "Respuestas sugeridas activadas en Plan Free", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 7:
                MainActivity mainActivity8 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity8, "this$0");
                // On the free plan the switch cannot stay on.
                if (isChecked) {
                    SessionPreferences sessionPreferences17 = mainActivity8.sessionPrefs;
                    if (sessionPreferences17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // The gate here is isPaidPlan, unlike the PDF branch, which accepts only the
                    // exact plan PREMIUM.
                    if (!sessionPreferences17.isPaidPlan()) {
                        // While this listener is attached, this call re-enters the handler with
                        // isChecked false, which stores false before the toast below appears.
                        compoundButton.setChecked(false);
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(mainActivity8, "Leer 'Me gusta' de tus estados es exclusivo de las versiones Pro y Premium Studio", 1).show();
                        // Runs after both the re-entered call and the toast, so whatever it does
                        // to the toggle happens once false is already stored.
                        mainActivity8.resetStatusLikesToggle();
                        // This outer call returns without storing anything, since the nested call
                        // has already stored false.
                        return;
                    }
                }
                // Reached when a paid plan turns it on and when any plan turns it off, including
                // the nested call from the free-plan path above.
                SessionPreferences sessionPreferences18 = mainActivity8.sessionPrefs;
                if (sessionPreferences18 != null) {
                    sessionPreferences18.securePrefs.edit().putBoolean("evvario_read_status_likes_v2", isChecked).apply();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
            case 8:
                MainActivity mainActivity9 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity9, "this$0");
                SessionPreferences sessionPreferences19 = mainActivity9.sessionPrefs;
                if (sessionPreferences19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Stored before the plan check, the same as for voice replies.
                sessionPreferences19.securePrefs.edit().putBoolean("evvario_image_recognition", isChecked).apply();
                if (isChecked) {
                    SessionPreferences sessionPreferences20 = mainActivity9.sessionPrefs;
                    if (sessionPreferences20 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    if (!sessionPreferences20.isPaidPlan()) {
                        SessionPreferences sessionPreferences21 = mainActivity9.sessionPrefs;
                        if (sessionPreferences21 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        int freeImagesLimit = sessionPreferences21.getFreeImagesLimit();
                        SessionPreferences sessionPreferences22 = mainActivity9.sessionPrefs;
                        if (sessionPreferences22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        // The used count may be stored in either preference file; take the higher one.
                        int freeImagesUsed = freeImagesLimit - Math.max(sessionPreferences22.securePrefs.getInt("KEY_FREE_IMAGES_USED", 0),
                                sessionPreferences22.plainPrefs.getInt("KEY_FREE_IMAGES_USED", 0));
                        // For example, limit 3 with a used count of 1 in one file and 2 in the
                        // other leaves 1 remaining, shown as "1/3".
                        if (freeImagesUsed >= 0) {
                            i = freeImagesUsed;
                        }
                        SessionPreferences sessionPreferences23 = mainActivity9.sessionPrefs;
                        if (sessionPreferences23 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        // The toast can show 0/3 when the trial is used up, yet the switch stays
                        // on and true stays stored; this branch does not check remaining uses.
                        Toast.makeText(mainActivity9, "Visión IA activada (" + i + "/" + sessionPreferences23.getFreeImagesLimit() + " fotos gratis de prueba en Plan Free)", 0).show();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                // PDF reading is the only branch whose stored value depends on the remaining
                // quota: true is kept only for PREMIUM or while trial documents remain.
                MainActivity mainActivity10 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity10, "this$0");
                // Turning the PDF option off is always stored without any checks.
                if (!isChecked) {
                    SessionPreferences sessionPreferences24 = mainActivity10.sessionPrefs;
                    if (sessionPreferences24 != null) {
                        // isChecked is false on this path, so this always writes false.
                        sessionPreferences24.securePrefs.edit().putBoolean("evvario_document_pdf", isChecked).apply();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                }
                SessionPreferences sessionPreferences25 = mainActivity10.sessionPrefs;
                if (sessionPreferences25 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Only the exact plan string "PREMIUM" skips the quota. Other paid plans still go
                // through the free document count.
                if (Intrinsics.areEqual(sessionPreferences25.getUserPlan(), "PREMIUM")) {
                    SessionPreferences sessionPreferences26 = mainActivity10.sessionPrefs;
                    if (sessionPreferences26 != null) {
                        // isChecked is true on this path. Premium users get no toast.
                        sessionPreferences26.securePrefs.edit().putBoolean("evvario_document_pdf", isChecked).apply();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                }
                SessionPreferences sessionPreferences27 = mainActivity10.sessionPrefs;
                if (sessionPreferences27 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int freeDocumentsLimit = sessionPreferences27.getFreeDocumentsLimit();
                SessionPreferences sessionPreferences28 = mainActivity10.sessionPrefs;
                if (sessionPreferences28 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // The used count may be stored in either preference file; take the higher one.
                int freeDocumentsUsed = freeDocumentsLimit - Math.max(sessionPreferences28.securePrefs.getInt("KEY_FREE_DOCUMENTS_USED", 0),
                        sessionPreferences28.plainPrefs.getInt("KEY_FREE_DOCUMENTS_USED", 0));
                // Limit 2 with 2 used leaves 0, which falls through to the upgrade dialog.
                if (freeDocumentsUsed >= 0) {
                    i = freeDocumentsUsed;
                }
                // True is stored only while trial documents remain. Enabling does not change the
                // used count.
                if (i > 0) {
                    SessionPreferences sessionPreferences29 = mainActivity10.sessionPrefs;
                    if (sessionPreferences29 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // Duration 0 is Toast.LENGTH_SHORT. Because enabling consumes nothing,
                    // switching off and on again shows the same count each time.
                    Toast.makeText(mainActivity10, "Lectura de PDFs activada (" + i + "/" + sessionPreferences29.getFreeDocumentsLimit() + " documentos de prueba)", 0).show();
                    SessionPreferences sessionPreferences30 = mainActivity10.sessionPrefs;
                    if (sessionPreferences30 != null) {
                        sessionPreferences30.securePrefs.edit().putBoolean("evvario_document_pdf", true).apply();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                }
                // The switch is unchecked before the dialog opens. Through re-entry, this also
                // stores false.
                compoundButton.setChecked(false);
                // Reached with i at 0, whether used equals the limit or exceeds it. For example,
                // limit 2 with 3 used gives −1, which stays clamped at 0.
                MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(mainActivity10);
                dialogBuilder2.setTitle("Función Premium Studio");
                dialogBuilder2.setMessage("La lectura y análisis de PDFs y documentos es exclusiva de la versión Premium Studio. Ya consumiste tu prueba gratuita.\n\nActualizá a Premium para lectura ilimitada de documentos.");
                // Only the positive button is wired to DialogActionListener of kind 1, which
                // handles the upgrade path.
                dialogBuilder2.setPositiveButton("Ver Planes", new DialogActionListener(mainActivity10, 1));
                // A null listener still closes the dialog when pressed, with no further action.
                dialogBuilder2.setNegativeButton("Cerrar", null);
                // Since the switch was turned off before show(), closing the dialog in any way
                // leaves it off with false stored.
                dialogBuilder2.show();
                return;
            case 10:
                MainActivity mainActivity11 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity11, "this$0");
                SessionPreferences sessionPreferences31 = mainActivity11.sessionPrefs;
                if (sessionPreferences31 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Stores only the automatic trigger. Turning it on does not activate driving mode
                // right away.
                sessionPreferences31.securePrefs.edit().putBoolean("evvario_auto_driving_mode", isChecked).apply();
                if (!isChecked) {
                    SessionPreferences sessionPreferences32 = mainActivity11.sessionPrefs;
                    if (sessionPreferences32 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    // Turning it off also ends any driving mode that is active now, and refreshes
                    // the banner to match.
                    sessionPreferences32.setDrivingModeActive(false);
                    // The banner is refreshed only on uncheck; turning the trigger on leaves the
                    // banner as it was.
                    mainActivity11.updateDrivingModeBanner();
                }
                Toast.makeText(mainActivity11, isChecked ? "Modo Conducción activado al conectar Bluetooth del auto o casco" : "Modo Conducción automático desactivado", Toast.LENGTH_SHORT).show();
                return;
            case 11:
                MainActivity mainActivity12 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity12, "this$0");
                SessionPreferences sessionPreferences33 = mainActivity12.sessionPrefs;
                if (sessionPreferences33 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Stored for every plan with no checks, and a toast follows for both states.
                sessionPreferences33.securePrefs.edit().putBoolean("evvario_voice_signature", isChecked).apply();
                Toast.makeText(mainActivity12, isChecked ? "Firma manos libres activada en respuestas" : "Firma manos libres desactivada", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Chip: notify the checkable group. The chip keeps its group listener and its own
                // listener private, so the group is reached as the parent ChipGroup, whose public
                // check() runs the group's checkInternal and, on a change, notifies its listener.
                // Unchecking (the private uncheckInternal) and the chip's own listener have no
                // public member and are left to the chip, which runs both itself.
                Chip chip = (Chip) this.activity;
                // getParent is null for a chip that is not attached, and instanceof is false for
                // null, so a detached chip does nothing here.
                ViewParent checkedListener = chip.getParent();
                if (isChecked && checkedListener instanceof ChipGroup) {
                    ((ChipGroup) checkedListener).check(chip.getId());
                }
                return;
        }
    }
}
