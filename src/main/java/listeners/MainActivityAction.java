/*
 * Wraps a few MainActivity steps as a no-argument function returning Unit, picked by the index
 * fixed at construction, so a caller such as GoogleSignInListener's failure callback can run one
 * later. Index 0 is the only case that changes activity state before calling out. Any index other
 * than 0, 1 or 2, negatives included, falls to the default that moves focus to the pairing-code
 * input.
 */
package listeners;

import app.evvario.android.ui.MainActivity;
import app.ui.layout.ScreenLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainActivityAction extends Lambda implements Function0 {
    public final int index;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int index) {
        super(0);
        this.index = index;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                MainActivity mainActivity = this.activity;
                // connectingAccount is cleared before the setup check and the sync start, so both
                // run with the flag already false.
                mainActivity.connectingAccount = false;
                mainActivity.checkSetup();
                mainActivity.startSyncTask();
                return Unit.INSTANCE;
            case 1:
                this.activity.checkSetup();
                return Unit.INSTANCE;
            case 2:
                this.activity.deleteChat();
                return Unit.INSTANCE;
            default:
                // If the activity has not assigned binding yet,
                // UninitializedPropertyAccessException is thrown here and the input is not
                // focused.
                ScreenLayout screenLayout = this.activity.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayout.pairingCodeInput.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
