/*
 * Progress listener bound to one utterance id. It forwards only that id's done or error event to
 * the callback on the main thread and ignores every other utterance.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UtteranceCallbackListener extends UtteranceProgressListener {
    public final String utteranceId;
    public final TextSpeaker manager;
    public final Function0 callback;

    public UtteranceCallbackListener(String str, TextSpeaker manager, Function0 function0) {
        this.utteranceId = str;
        this.manager = manager;
        this.callback = function0;
    }

    @Override
    public final void onDone(String str) {
        // areEqual is null-safe, so a null id from the engine matches only a null utteranceId.
        if (Intrinsics.areEqual(str, this.utteranceId)) {
            // Posted through the speaker's main handler, so the callback runs on the main thread
            // rather than on the engine's callback thread.
            this.manager.mainHandler.post(new ListenerCallbackRunnable(this.callback, 0));
        }
    }

    @Override
    public final void onError(String str) {
        if (Intrinsics.areEqual(str, this.utteranceId)) {
            this.manager.mainHandler.post(new ListenerCallbackRunnable(this.callback, 1));
        }
    }

    @Override
    public final void onStart(String str) {
        // Nothing to do when the utterance starts.
    }
}
