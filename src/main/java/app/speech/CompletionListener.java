/*
 * Cleans up after a cloud clip plays to the end. It releases the player, deletes the temporary
 * clip, clears the speaker's player and pending count, and then runs the done action.
 */
package app.speech;

import android.media.MediaPlayer;

import java.io.File;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final File audioFile;
    public final UtteranceFinishedAction doneCallback;
    public final TextSpeaker manager;

    public CompletionListener(TextSpeaker manager, UtteranceFinishedAction doneAction, File audioFile) {
        this.manager = manager;
        this.doneCallback = doneAction;
        this.audioFile = audioFile;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Failures here are swallowed so that the file deletion and the done action still run.
        try {
            player.release();
        } catch (Throwable th) {
            // ignored
        }
        try {
            this.audioFile.delete();
        } catch (Throwable th2) {
            // ignored
        }
        // Cleared before the done action runs, so that action sees no player and a count of zero.
        this.manager.mediaPlayer = null;
        this.manager.pendingCount.set(0);
        this.doneCallback.invoke();
    }
}
