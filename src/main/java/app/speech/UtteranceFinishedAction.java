/*
 * Function0 that calls TextSpeaker.onUtteranceFinished for its speaker. CompletionListener runs it
 * after a cloud clip ends, and LocalSpeechOrDeleteAction passes a variant-0 instance to speakNow
 * as the done action.
 */
package app.speech;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every variant calls onUtteranceFinished. It serves as the done action for cloud clips and for queued
 * items.
 */
public final class UtteranceFinishedAction extends Lambda implements Function0 {
    public final int variant;
    public final TextSpeaker manager;

    /**
     * The number is stored but does not change behaviour.
     */
    public UtteranceFinishedAction(TextSpeaker textSpeaker, int i) {
        super(0);
        this.variant = i;
        this.manager = textSpeaker;
    }

    @Override
    public final Object invoke() {
        // All three branches make the same call, so any variant value behaves alike.
        switch (this.variant) {
            case 0:
                TextSpeaker.onUtteranceFinished(this.manager);
                return Unit.INSTANCE;
            case 1:
                TextSpeaker.onUtteranceFinished(this.manager);
                return Unit.INSTANCE;
            default:
                TextSpeaker.onUtteranceFinished(this.manager);
                return Unit.INSTANCE;
        }
    }
}
