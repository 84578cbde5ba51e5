/*
 * For whichever dialog button is pressed (the which argument is never read), this listener turns
 * the given switch off silently, then has the activity bind its check listener again.
 */
package listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import app.evvario.android.ui.MainActivity;

public final class RevertSwitchOnClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final CompoundButton switchView;

    public RevertSwitchOnClickListener(CompoundButton compoundButton, MainActivity mainActivity) {
        this.switchView = compoundButton;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        CompoundButton compoundButton = this.switchView;
        // With no listener attached, setChecked(false) runs no callback, and binding happens only
        // after the reset.
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(false);
        this$0.bindCheckListener();
    }
}
