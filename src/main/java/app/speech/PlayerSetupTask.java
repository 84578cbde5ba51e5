package app.speech;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.File;

/**
 * Posted to the main thread. It replaces any current player with a new one for this clip.
 */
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
        UtteranceFinishedAction doneAction = this.doneCallback;
        TextSpeaker textSpeaker = this.manager;
        File file = this.audioFile;
        LocalSpeechOrDeleteAction localFallback = this.localFallback;
        try {
            MediaPlayer mediaPlayer = textSpeaker.mediaPlayer;
            // Releasing the previous player first means only one clip plays at a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            MediaPlayer mediaPlayer2 = new MediaPlayer();
            // The player is assigned before configuration, so the manager holds it even if a later
            // step throws.
            textSpeaker.mediaPlayer = mediaPlayer2;
            // 1 and 1 are USAGE_MEDIA and CONTENT_TYPE_SPEECH.
            mediaPlayer2.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build());
            mediaPlayer2.setDataSource(file.getAbsolutePath());
            mediaPlayer2.setOnPreparedListener(new PreparedListener(textSpeaker));
            mediaPlayer2.setOnCompletionListener(new CompletionListener(textSpeaker, doneAction, file));
            mediaPlayer2.setOnErrorListener(new ErrorListener(textSpeaker, localFallback, file));
            // This returns at once. Playback starts in PreparedListener, and the completion or
            // error listener deletes the file.
            mediaPlayer2.prepareAsync();
        } catch (Exception e) {
            // Preparation never started, so no listener will remove the clip; it is deleted here.
            try {
                file.delete();
            } catch (Throwable th) {
                // ignored
            }
            localFallback.invoke();
        }
    }
}
