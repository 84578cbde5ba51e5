/*
 * Handles button presses in the activity's alert dialogs, with the integer action fixed at
 * construction choosing the effect. Actions 0 and 1 only call back into the activity, and action 2
 * turns on text-only mode and switches auto-play off. Action 3 records that the data disclosure
 * was accepted before opening notification settings, and any other value opens the privacy page in
 * a browser. The which argument naming the pressed button is ignored, so the same effect runs
 * whichever button the instance is attached to.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;
import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public DialogActionListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showIdleState();
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.updateAuthState();
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Saved before any view is touched, so text-only mode is stored even if a later
                // binding lookup throws.
                sessionPreferences.setTextOnlyMode(true);
                ScreenLayout screenLayout = mainActivity.binding;
                if (screenLayout == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Detaching the listener first keeps setChecked(false) below from firing it;
                // afterwards a new SettingsSwitchListener with action 1 is attached.
                screenLayout.autoPlaySwitch.setOnCheckedChangeListener(null);
                ScreenLayout uncheckLayout = mainActivity.binding;
                if (uncheckLayout == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                uncheckLayout.autoPlaySwitch.setChecked(false);
                SessionPreferences autoPlayPreferences = mainActivity.sessionPrefs;
                if (autoPlayPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Because the listener was detached during the change, the off state is saved here
                // directly.
                autoPlayPreferences.setAutoPlay(false);
                ScreenLayout listenerLayout = mainActivity.binding;
                if (listenerLayout != null) {
                    listenerLayout.autoPlaySwitch.setOnCheckedChangeListener(new SettingsSwitchListener(mainActivity, 1));
                    Toast.makeText(mainActivity, "Modo silencioso activado (audio por voz desactivado)", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences != null) {
                    // Acceptance is stored before leaving for the settings screen, so it persists
                    // even if the user never comes back to the dialog.
                    sessionPreferences.setDataDisclosureAccepted(true);
                    mainActivity.openNotificationSettings();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
            }
            default: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Reached for any action other than 0 to 3; it opens the privacy page through a
                // VIEW intent.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/privacidad")));
                return;
            }
        }
    }
}
