package app.speech;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Mirrors CompletionListener, but leaves pendingCount untouched and runs the failure callback
 * instead of the done action.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SpeechAction callback;
    public final File audioFile;
    public final TextSpeaker manager;

    public ErrorListener(TextSpeaker manager, SpeechAction speechAction, File audioFile) {
        this.manager = manager;
        this.callback = speechAction;
        this.audioFile = audioFile;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        TextSpeaker textSpeaker = this.manager;
        SpeechAction speechAction = this.callback;
        File file = this.audioFile;
        try {
            mediaPlayer.release();
        } catch (Throwable th) {
            // ignored
        }
        try {
            file.delete();
        } catch (Throwable th2) {
            // ignored
        }
        textSpeaker.mediaPlayer = null;
        speechAction.invoke();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
