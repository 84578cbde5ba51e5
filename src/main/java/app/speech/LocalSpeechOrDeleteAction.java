package app.speech;

import java.util.List;

import app.evvario.android.ui.MainActivity;
import app.summary.ContactThread;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Variant 0 speaks a queued item on the local engine; any other variant deletes a thread's chats.
 * The meaning of context and data depends on the variant. A mismatched pair fails with
 * ClassCastException.
 */
public final class LocalSpeechOrDeleteAction extends Lambda implements Function0 {
    public final int variant;
    public final Object context;
    public final Object data;

    public LocalSpeechOrDeleteAction(int i, Object obj, Object obj2) {
        super(0);
        this.variant = i;
        this.context = obj;
        this.data = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                QueuedSpeechItem item = (QueuedSpeechItem) this.data;
                TextSpeaker speechPlayer = (TextSpeaker) this.context;
                // After the item is spoken, this stop action drains the rest of the queue.
                UtteranceFinishedAction doneAction = new UtteranceFinishedAction(speechPlayer, 0);
                speechPlayer.speakNow(item.text, item.utteranceId, doneAction);
                return Unit.INSTANCE;
            default:
                // Every variant other than 0 deletes the chats for the thread's contact.
                ContactThread thread = (ContactThread) this.data;
                MainActivity activity = (MainActivity) this.context;
                List contactNames = CollectionsKt.listOf(thread.contactName);
                activity.deleteChats(contactNames);
                return Unit.INSTANCE;
        }
    }
}
