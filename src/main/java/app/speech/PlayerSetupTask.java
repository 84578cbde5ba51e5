/*
 * Sets up playback of a downloaded cloud clip. TtsFetchTask posts it to the main thread. It swaps
 * in a fresh MediaPlayer on the speaker, then attaches three listeners: PreparedListener starts
 * playback, CompletionListener finishes up, and ErrorListener falls back to local speech. If any
 * setup step throws, the clip is deleted and the local fallback runs at once.
 */
package app.speech;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.File;

public final class PlayerSetupTask implements Runnable {
    public final TextSpeaker manager;
    public final File audioFile;
    public final LocalSpeechOrDeleteAction localFallback;
    public final UtteranceFinishedAction doneCallback;

    public PlayerSetupTask(TextSpeaker manager, File audioFile, LocalSpeechOrDeleteAction localFallback, UtteranceFinishedAction doneAction) {
        this.manager = manager;
        this.audioFile = audioFile;
        this.localFallback = localFallback;
        this.doneCallback = doneAction;
    }

    @Override
    public final void run() {
        try {
            // The old player is released first, so only one player holds resources at a time.
            MediaPlayer previous = this.manager.mediaPlayer;
            if (previous != null) {
                previous.release();
            }
            MediaPlayer player = new MediaPlayer();
            this.manager.mediaPlayer = player;
            // Marks the stream as media usage with speech content for the audio system.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            player.setDataSource(this.audioFile.getAbsolutePath());
            player.setOnPreparedListener(new PreparedListener(this.manager));
            player.setOnCompletionListener(new CompletionListener(this.manager, this.doneCallback, this.audioFile));
            player.setOnErrorListener(new ErrorListener(this.manager, this.localFallback, this.audioFile));
            // Returns at once; playback starts later in PreparedListener.onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // No listener will clean up after a failed setup, so the clip is removed here.
            try {
                this.audioFile.delete();
            } catch (Throwable th) {
                // ignored
            }
            this.localFallback.invoke();
        }
    }
}
