/*
 * Once the player is ready, applies the speaker's rate clamped to 0.85–1.55 and starts playback.
 * For example, a rate of 2.0 plays at 1.55 and 0.5 plays at 0.85.
 */
package app.speech;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import kotlin.ranges.RangesKt;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final TextSpeaker manager;

    public PreparedListener(TextSpeaker manager) {
        this.manager = manager;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(RangesKt.coerceIn(this.manager.speechRate, 0.85f, 1.55f)));
        } catch (Throwable th) {
            // ignored
        }
        // Runs even when setting the speed failed, so the clip still plays at its default speed.
        player.start();
    }
}
