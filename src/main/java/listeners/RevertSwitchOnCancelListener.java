/*
 * When the dialog is cancelled, this listener turns the given switch back off without triggering
 * its change listener, then has the activity bind its check listener again.
 */
package listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import app.evvario.android.ui.MainActivity;

public final class RevertSwitchOnCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final CompoundButton switchView;

    public RevertSwitchOnCancelListener(CompoundButton compoundButton, MainActivity mainActivity) {
        this.switchView = compoundButton;
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainActivity this$0 = this.activity;
        // Fails at once if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        CompoundButton compoundButton = this.switchView;
        // The listener is cleared before unchecking, so this reset never reaches checked-change
        // handling.
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(false);
        this$0.bindCheckListener();
    }
}
