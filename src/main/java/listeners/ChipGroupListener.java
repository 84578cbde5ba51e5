/*
 * Turns the chip group's checked ids into one of three summary-depth names and saves it through
 * the activity's SessionPreferences. Each overflow menu click is handed to a fresh
 * CallbackDispatcher. Both callbacks reach app state only through the activity given to the
 * constructor.
 */
package listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.evvario.android.R;
import app.evvario.callbacks.CallbackDispatcher;
import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The settings panel's summary-depth chips, and the overflow menu's items (the per-item code is
 * CallbackDispatcher's).
 */
public final class ChipGroupListener implements ChipGroup.OnCheckedStateChangeListener, PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public ChipGroupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(group, "<anonymous parameter 0>");
        // RAPIDO is tested first, so it wins if both chips are somehow checked. An empty list, or
        // any other ids, gives EQUILIBRADO.
        String depth = checkedIds.contains(R.id.chip_rapido) ? "RAPIDO" : checkedIds.contains(R.id.chip_detallado) ? "DETALLADO" : "EQUILIBRADO";
        SessionPreferences sessionPreferences = activity.sessionPrefs;
        if (sessionPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        sessionPreferences.setSummaryDepth(depth);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // A new dispatcher with code 0 is built for every click and given no view. Its boolean is
        // returned as-is, telling the menu whether the click was consumed.
        return new CallbackDispatcher(0, this).onMenuItemSelected(null, item);
    }
}
