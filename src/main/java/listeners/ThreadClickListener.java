package listeners;

import android.view.View;

import app.evvario.android.ui.MainActivity;
import app.summary.ContactThread;
import app.ui.layout.ScreenLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tap handler bound to one row. It keeps the thread and the default reply captured when the row was
 * bound.
 */
public final class ThreadClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ContactThread thread;
    public final String defaultReply;

    public ThreadClickListener(MainActivity mainActivity, ContactThread contactThread, String defaultReply) {
        this.activity = mainActivity;
        this.thread = contactThread;
        this.defaultReply = defaultReply;
    }

    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        ContactThread contactThread = this.thread;
        Intrinsics.checkNotNullParameter(contactThread, "$thread");
        ScreenLayout screenLayout = mainActivity.binding;
        if (screenLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // While the selection bar is shown, a tap toggles selection instead of opening the chat
        if (screenLayout.selectionBar.getVisibility() == View.VISIBLE) {
            mainActivity.toggleSelection(contactThread);
        } else {
            // Outside selection mode the chat opens; the row's default reply is used when the
            // thread has no suggested reply.
            mainActivity.openConversation(contactThread, this.defaultReply);
        }
    }
}
