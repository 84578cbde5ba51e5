/*
 * Runs TextSpeaker on Robolectric's TextToSpeech and MediaPlayer shadows, with a local
 * BackendServer standing in for the studio-voice endpoint. Each test first stores a preferred
 * voice and then completes the engine's init by hand. The local-engine queue is advanced by idling
 * the main looper; the studio fetch is awaited on the speaker's executor before the looper is
 * idled. Clips written to the cache directory are counted to show they are removed after playback
 * or cancellation. A last check covers how links are rewritten for speech.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import app.session.SessionPreferences;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import stubs.BackendServer;
import stubs.FakeAndroidKeyStore;

/** The speech queue on Robolectric's TTS engine, and the studio voice against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TextSpeakerTest {
  private BackendServer server;
  private Application app;
  private SessionPreferences prefs;

  @Before
  public void setUp() throws Exception {
    // Installed before SessionPreferences is created, since that class's secure prefs are written
    // in these tests.
    FakeAndroidKeyStore.install();
    // Port 0 lets the server take any free port, and its base URL is published through the system
    // property the speaker reads.
    server = BackendServer.start(0);
    System.setProperty("evvario.tts.url", server.baseUrl());
    app = RuntimeEnvironment.getApplication();
    prefs = new SessionPreferences(app);
    // Every clip reports a 400 ms duration, so playback completes within the one-second idle in
    // the studio test.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** A speaker with the given voice whose engine has come up. */
  private TextSpeaker speaker(String voice) {
    // commit, not apply, so the TextSpeaker built next already sees the voice.
    prefs.securePrefs.edit().putString("evvario_preferred_voice", voice).commit();
    TextSpeaker speaker = new TextSpeaker(app, null);
    // The shadow never calls the init listener, so success is delivered by hand before speaking.
    shadowOf(speaker.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    return speaker;
  }

  private static List<String> spoken(TextSpeaker speaker) {
    return shadowOf(speaker.tts).getSpokenTextList();
  }

  /** Runs the main looper until the studio-voice fetch has answered. */
  private static void awaitFetch(TextSpeaker speaker) throws Exception {
    // Waits for an empty task on the speaker's executor, then idles the main looper so whatever
    // the fetch posted back has run.
    speaker.executor.submit(() -> { }).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private File[] clips() {
    return app.getCacheDir().listFiles((dir, name) -> name.startsWith("gemini_studio_"));
  }

  @Test
  public void aQueueIsSpokenInOrderAtTheStoredRateAndStopEmptiesIt() {
    prefs.setTtsRate(1.3f);
    TextSpeaker speaker = speaker("STUDIO_ELENA_AR");
    Bundle engineParams = ReflectionHelpers.getField(speaker.tts, "mParams");
    // A stored rate of 1.3 reaches the engine as 130, the rate times 100.
    assertEquals(130, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

    TextSpeaker.enqueueSpeech(speaker, "Ana dice que llega tarde");
    TextSpeaker.enqueueSpeech(speaker, "Beto dice que trae el pan");
    // Only the first entry is spoken immediately; the second waits until the main looper runs the
    // first one's completion.
    assertEquals(Arrays.asList("Ana dice que llega tarde"), spoken(speaker));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("Ana dice que llega tarde", "Beto dice que trae el pan"), spoken(speaker));
    shadowOf(Looper.getMainLooper()).idle();

    TextSpeaker.enqueueSpeech(speaker, "Carla dice que ya salió");
    TextSpeaker.enqueueSpeech(speaker, "Dani dice que compra hielo");
    // stopAll empties the queue; Carla was already with the engine, so Dani is never spoken and
    // the total stays at 3.
    speaker.stopAll();
    assertTrue(speaker.queue.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Carla dice que ya salió", shadowOf(speaker.tts).getLastSpokenText());
    assertEquals(3, spoken(speaker).size());
  }

  @Test
  public void aStudioVoicePlaysTheServersWavAndFallsBackToTheLocalEngine() throws Exception {
    TextSpeaker speaker = speaker("GEMINI_VALENTINA_HD");
    TextSpeaker.speakSummary(speaker, "Ana confirma la reunión de mañana");
    awaitFetch(speaker);
    assertNotNull(speaker.mediaPlayer);
    ShadowMediaPlayer player = shadowOf(speaker.mediaPlayer);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    assertEquals(1, clips().length);
    File clip = clips()[0];
    // The server's audio is saved as a WAV file, so the cached clip starts with RIFF.
    assertEquals("RIFF", new String(Files.readAllBytes(clip.toPath()), 0, 4, "US-ASCII"));
    // After the 400 ms clip finishes, the player is released, the clip is deleted and the local
    // engine has spoken nothing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNull(speaker.mediaPlayer);
    assertEquals(0, clips().length);
    assertTrue(spoken(speaker).isEmpty());

    // A summary that is stopped while its audio is still on the way plays nothing.
    TextSpeaker.speakSummary(speaker, "Beto pregunta si vamos");
    // Stopping before the fetch answers must discard the reply: no player and no clip.
    speaker.stopAll();
    awaitFetch(speaker);
    assertNull(speaker.mediaPlayer);
    assertEquals(0, clips().length);

    // A path the server does not serve makes the fetch fail, so the summary is spoken by the local
    // engine instead.
    System.setProperty("evvario.tts.url", server.baseUrl() + "/missing");
    TextSpeaker.speakSummary(speaker, "Carla manda saludos");
    awaitFetch(speaker);
    assertNull(speaker.mediaPlayer);
    assertEquals(Arrays.asList("Carla manda saludos"), spoken(speaker));
  }

  @Test
  public void linksAreReadByTheirDomain() {
    // Each URL is replaced by a phrase naming its domain: www and com.ar are dropped from the
    // first, youtu.be is read as a YouTube video, and the news subdomain is kept with only com
    // dropped.
    assertEquals("Mirá el link de la página ejemplo y un video de YouTube",
        TextSpeaker.normalizeForSpeech("Mirá https://www.ejemplo.com.ar/promo y https://youtu.be/abc"));
    assertEquals("Leé el link de la página news.arstechnica hoy",
        TextSpeaker.normalizeForSpeech("Leé https://news.arstechnica.com/a/1 hoy"));
  }
}
