package listeners;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import app.evvario.android.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The main screen's back handler, registered in onCreate through
 * getOnBackPressedDispatcher().addCallback(this, new BackStepCallback(this)).
 */
public final class BackStepCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackStepCallback(MainActivity mainActivity) {
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity mainActivity = this.activity;
        // Each branch consumes the press and returns, so one
        // press undoes only one step: selection, then search text, then filter, then
        // sub-screen.
        if (mainActivity.binding.selectionBar.getVisibility() == View.VISIBLE) {
            mainActivity.clearSelection();
            return;
        }
        if (mainActivity.binding.homeContainer.getVisibility() == View.VISIBLE) {
            if (!StringsKt.isBlank(mainActivity.searchQuery)) {
                mainActivity.binding.searchInput.setText("");
                return;
            }
        }
        if (mainActivity.binding.homeContainer.getVisibility() == View.VISIBLE) {
            if (mainActivity.archived || !Intrinsics.areEqual(mainActivity.currentFilter, "ALL")) {
                mainActivity.archived = false;
                mainActivity.currentFilter = "ALL";
                mainActivity.loadLocalItems();
                return;
            }
        }
        if (mainActivity.binding.detailPanel.getVisibility() == View.VISIBLE || mainActivity.binding.sessionsPanel.getVisibility() == View.VISIBLE || mainActivity.binding.settingsPanel.getVisibility() == View.VISIBLE || mainActivity.binding.planPanel.getVisibility() == View.VISIBLE) {
            mainActivity.showActiveState();
            return;
        } else {
            // Disabling this callback before re-dispatching stops the dispatcher from
            // picking it again and looping. The press then falls to an earlier enabled
            // callback or to the activity's default.
            setEnabled(false);
            mainActivity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
    }
}
