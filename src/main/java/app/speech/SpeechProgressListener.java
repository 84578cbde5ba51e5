package app.speech;

import android.speech.tts.UtteranceProgressListener;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Tracks outstanding engine utterances through pendingCount.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final TextSpeaker manager;

    public SpeechProgressListener(TextSpeaker textSpeaker) {
        this.manager = textSpeaker;
    }

    @Override
    public final void onDone(String str) {
        // Warm-up utterances do not count toward pending speech.
        if (str != null && StringsKt.startsWith(str, "evvario_warmup_", false)) {
            return;
        }
        TextSpeaker this_apply = this.manager;
        // Clamping back to 0 keeps extra callbacks from driving the count negative. Focus is
        // abandoned only when nothing is left.
        if (this_apply.pendingCount.decrementAndGet() <= 0) {
            this_apply.pendingCount.set(0);
            this_apply.abandonAudioFocus();
            // Only a normal finish notifies idleCallback; the error path does not.
            Function0<?> idleCallback = this_apply.idleCallback;
            if (idleCallback != null) {
                idleCallback.invoke();
            }
        }
    }

    @Override
    public final void onError(String str) {
        if (str != null && StringsKt.startsWith(str, "evvario_warmup_", false)) {
            return;
        }
        TextSpeaker this_apply = this.manager;
        if (this_apply.pendingCount.decrementAndGet() <= 0) {
            this_apply.pendingCount.set(0);
            this_apply.abandonAudioFocus();
        }
    }

    @Override
    public final void onStart(String str) {
        // Nothing to do when an utterance starts.
    }
}
