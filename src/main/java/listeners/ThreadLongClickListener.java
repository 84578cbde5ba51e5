/*
 * Long-press handler bound to one row's thread. If the selection bar is already shown, it toggles
 * that thread, as a tap would. Otherwise it starts selection mode: it adds the thread's name to
 * the activity's selectedIds, makes the thread currentContact, updates the title, shows the bar,
 * and redraws the list from localStore. Reading binding or localStore before the activity assigns
 * them throws UninitializedPropertyAccessException.
 */
package listeners;

import android.view.View;

import app.evvario.android.ui.MainActivity;
import app.summary.ContactThread;
import app.summary.LocalSummaryStore;
import app.ui.layout.ScreenLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;

public final class ThreadLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final ContactThread thread;

    public ThreadLongClickListener(MainActivity mainActivity, ContactThread contactThread) {
        this.activity = mainActivity;
        this.thread = contactThread;
    }

    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        ContactThread contactThread = this.thread;
        Intrinsics.checkNotNullParameter(contactThread, "$thread");
        ScreenLayout screenLayout = mainActivity.binding;
        if (screenLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        if (screenLayout.selectionBar.getVisibility() == View.VISIBLE) {
            mainActivity.toggleSelection(contactThread);
        } else {
            AbstractCollection selectedIds = mainActivity.selectedIds;
            String contactName = contactThread.contactName;
            // selectedIds is only typed as a collection, so the contains check keeps the name from
            // being added a second time.
            if (!selectedIds.contains(contactName)) {
                selectedIds.add(contactName);
            }
            mainActivity.currentContact = contactThread;
            mainActivity.updateSelectionTitle();
            ScreenLayout screenLayout2 = mainActivity.binding;
            if (screenLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The bar is shown only after the selection and title are set. Its visibility is what
            // later turns row taps here and in ThreadClickListener into selection toggles.
            screenLayout2.selectionBar.setVisibility(View.VISIBLE);
            LocalSummaryStore localSummaryStore = mainActivity.localStore;
            if (localSummaryStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localStore");
                throw null;
            }
            mainActivity.refreshList(localSummaryStore.getAllSummaries());
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
