/*
 * One-argument callback that takes a Boolean. When the value is true, it applies the stored speed
 * and voice to the service's current player.
 */
package app.speech;

import app.evvario.android.audio.AudioPlaybackService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlaybackConfigAction extends Lambda implements Function1 {
    public final AudioPlaybackService service;
    public final float speed;
    public final String voiceId;

    public PlaybackConfigAction(AudioPlaybackService service, float speed, String voiceId) {
        super(1);
        this.service = service;
        this.speed = speed;
        this.voiceId = voiceId;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before any setting is applied.
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            // The player is fetched again before each setter and null-checked each time. A missing
            // player just skips that setting.
            TextSpeaker speechPlayer = this.service.getPlayer();
            if (speechPlayer != null) {
                speechPlayer.setSpeechRate(this.speed);
            }
            TextSpeaker player = this.service.getPlayer();
            if (player != null) {
                player.setVoice(this.voiceId);
            }
        }
        return Unit.INSTANCE;
    }
}
