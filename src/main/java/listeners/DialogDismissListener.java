/*
 * Clears the activity's ticketDialog reference when the dialog this listener was built with is
 * dismissed, but only if that field still holds that same dialog. A newer ticket dialog stored
 * after this one was shown therefore survives the older dialog's dismissal.
 */
package listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import app.evvario.android.ui.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(MainActivity mainActivity, AlertDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity mainActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AlertDialog dialog = this.dialog;
        if (kotlin.jvm.internal.Intrinsics.areEqual(mainActivity.ticketDialog, dialog)) {
            mainActivity.ticketDialog = null;
        }
    }
}
