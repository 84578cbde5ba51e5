/*
 * Handles a playback failure of a cloud clip. It releases the player, deletes the clip and clears
 * the speaker's player, then speaks the text on the local engine instead. Unlike completion, it
 * leaves the pending count as it is.
 */
package app.speech;

import android.media.MediaPlayer;

import java.io.File;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final LocalSpeechOrDeleteAction localFallback;
    public final File audioFile;
    public final TextSpeaker manager;

    public ErrorListener(TextSpeaker manager, LocalSpeechOrDeleteAction localFallback, File audioFile) {
        this.manager = manager;
        this.localFallback = localFallback;
        this.audioFile = audioFile;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            mediaPlayer.release();
        } catch (Throwable th) {
            // ignored
        }
        try {
            this.audioFile.delete();
        } catch (Throwable th2) {
            // ignored
        }
        this.manager.mediaPlayer = null;
        this.localFallback.invoke();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener as well.
        return true;
    }
}
