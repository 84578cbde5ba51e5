/*
 * Engine-wide progress listener that keeps the speaker's shared pending count. Each finished or
 * failed utterance decrements it. When the count reaches zero, it is reset, audio focus is given
 * up, and on success the idle callback runs.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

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
        // Clamping back to zero keeps extra callbacks from making the count negative. For example,
        // a count of 0 and one more onDone gives -1, which is reset to 0 and again releases focus
        // and fires the idle callback.
        if (this.manager.pendingCount.decrementAndGet() <= 0) {
            this.manager.pendingCount.set(0);
            this.manager.abandonAudioFocus();
            Function0<?> idleCallback = this.manager.idleCallback;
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
        // On the error path focus is released but the idle callback is not invoked.
        if (this.manager.pendingCount.decrementAndGet() <= 0) {
            this.manager.pendingCount.set(0);
            this.manager.abandonAudioFocus();
        }
    }

    @Override
    public final void onStart(String str) {
        // Nothing to do when an utterance starts.
    }
}
