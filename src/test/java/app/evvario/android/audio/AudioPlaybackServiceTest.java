package app.evvario.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import app.api.ApiClient;
import app.evvario.android.service.EvvaRioNotificationListenerService;
import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;
import app.summary.LocalSummaryStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import notification.NotificationHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowService;
import stubs.BackendServer;
import stubs.FakeAndroidKeyStore;

/** The playback service as the card, the widget and the UI drive it, and Bluetooth driving mode. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackServiceTest {
  private static final String FINISHED = "app.evvario.android.ACTION_PLAYBACK_FINISHED";
  private Application app;
  private SessionPreferences prefs;

  @Before
  public void setUp() throws Exception {
    FakeAndroidKeyStore.install();
    app = RuntimeEnvironment.getApplication();
    prefs = new SessionPreferences(app);
    prefs.securePrefs.edit().putString("evvario_preferred_voice", "STUDIO_ELENA_AR").commit();
  }

  /** A created service whose speech engine has come up. */
  private AudioPlaybackService service(ServiceController<AudioPlaybackService> controller) {
    AudioPlaybackService service = controller.create().get();
    shadowOf(service.getPlayer().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    return service;
  }

  private static Intent command(String action, String contact, String script) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlaybackService.class).setAction(action);
    if (contact != null) intent.putExtra("extra_contact_name", contact);
    if (script != null) intent.putExtra("extra_audio_script", script);
    return intent;
  }

  private Intent play(ServiceController<AudioPlaybackService> controller, String contact, String script) {
    Intent intent = command("app.evvario.android.ACTION_PLAY_SUMMARY", contact, script)
        .putStringArrayListExtra("extra_suggested_replies", new ArrayList<>(Arrays.asList(" Dale ", "No puedo")));
    controller.withIntent(intent).startCommand(0, 1);
    return intent;
  }

  private List<Intent> broadcasts(String action) {
    List<Intent> found = new ArrayList<>();
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (action.equals(intent.getAction())) found.add(intent);
    }
    return found;
  }

  private List<String> spoken(AudioPlaybackService service) {
    return shadowOf(service.getPlayer().tts).getSpokenTextList();
  }

  @Test
  public void playSpeaksInTheForegroundAndTheEndOfPlaybackTellsTheUi() {
    ServiceController<AudioPlaybackService> controller = Robolectric.buildService(AudioPlaybackService.class);
    AudioPlaybackService service = service(controller);
    play(controller, "Ana", "Ana confirma el asado del sábado");
    ShadowService shadow = shadowOf(service);
    assertEquals(AudioPlaybackService.notificationIdFor("Ana"), shadow.getLastForegroundNotificationId());
    Notification card = shadow.getLastForegroundNotification();
    assertEquals("EvvaRio • Ana", card.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(Arrays.asList("Ana confirma el asado del sábado"), spoken(service));

    // The engine has finished the utterance: the UI learns it, and the card stays after the foreground ends.
    Intent finished = broadcasts(FINISHED).get(0);
    assertEquals("Ana", finished.getStringExtra("extra_contact_name"));
    assertEquals("Dale", finished.getStringExtra("extra_preset_reply"));
    assertFalse(finished.getBooleanExtra("extra_prompt_voice_reply", true));
    assertEquals(app.getPackageName(), finished.getPackage());
    assertTrue(shadow.isForegroundStopped());
    assertFalse(shadow.getNotificationShouldRemoved());
  }

  @Test
  public void pauseOrStopSilencesAndRemovesTheCardAndABlankReplayStillStartsInTheForeground() {
    ServiceController<AudioPlaybackService> controller = Robolectric.buildService(AudioPlaybackService.class);
    AudioPlaybackService service = service(controller);
    int id = AudioPlaybackService.notificationIdFor("Beto");
    play(controller, "Beto", "Beto pregunta por la llave del depósito");
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(shadowOf(manager).getNotification(id));
    // The play button's pause (MainActivity.togglePlayback) and every other stop in the UI send this.
    NotificationHelper.stopPlayback(app);
    controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    assertTrue(shadowOf(service.getPlayer().tts).isStopped());
    assertFalse(broadcasts(FINISHED).get(1).hasExtra("extra_contact_name"));
    assertTrue(shadowOf(service).getNotificationShouldRemoved());
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertNull(shadowOf(manager).getNotification(id));

    // After a process restart nothing is left to replay, but the foreground start must still happen.
    ServiceController<AudioPlaybackService> fresh = Robolectric.buildService(AudioPlaybackService.class);
    AudioPlaybackService restarted = service(fresh);
    fresh.withIntent(command("app.evvario.android.ACTION_REPLAY", null, " ")).startCommand(0, 1);
    assertEquals(AudioPlaybackService.notificationIdFor(""), shadowOf(restarted).getLastForegroundNotificationId());
    assertTrue(shadowOf(restarted).isForegroundStopped());
    assertTrue(spoken(restarted).isEmpty());
  }

  /** A WhatsApp notification from chat, as the listener service receives it. */
  private void post(EvvaRioNotificationListenerService listener, String chat, String text) {
    long time = System.currentTimeMillis();
    NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(new Person.Builder().setName("Yo").build())
        .addMessage(text, time, new Person.Builder().setName(chat).build());
    Notification notification = new NotificationCompat.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon)
        .setContentTitle(chat).setStyle(style).build();
    listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", chat.hashCode(), null, 0, 0,
        notification, Process.myUserHandle(), null, time));
  }

  @Test
  public void aBluetoothCarKitTurnsOnDrivingModeOnceSetupGotItsNameAndTheNewSummariesAreReadWithAVoiceReplyOffer() throws Exception {
    prefs.securePrefs.edit().putBoolean("evvario_auto_driving_mode", true).commit();
    BluetoothDevice kit = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
    shadowOf(kit).setName("Car Kit");
    // As on a device: without BLUETOOTH_CONNECT the name is refused, so no car word matches.
    shadowOf(kit).setShouldThrowSecurityExceptions(true);
    Intent connected = new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, kit).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
    app.sendBroadcast(connected);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(prefs.securePrefs.getBoolean("evvario_driving_mode_active", false));

    // The setup after sign-in asks for it; once it is granted, the kit's connect turns driving mode on.
    LocalSummaryStore.summariesCache = null;
    BackendServer server = BackendServer.start(0);
    System.setProperty("evvario.api.url", server.baseUrl());
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new ApiClient(app).login("ana@mail.test", "Ana", c));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.checkSetup();
    assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.BLUETOOTH_CONNECT));
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    app.sendBroadcast(connected);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(prefs.securePrefs.getBoolean("evvario_driving_mode_active", false));
    Intent changed = broadcasts("app.evvario.android.ACTION_DRIVING_MODE_CHANGED").get(0);
    assertTrue(changed.getBooleanExtra("extra_driving_active", false));
    assertEquals("Car Kit", changed.getStringExtra("extra_device_name"));

    // The chats that come in while driving: a person's summary is read aloud, a group's only carded.
    prefs.securePrefs.edit().putBoolean("evvario_play_groups", true).commit();
    EvvaRioNotificationListenerService listener = Robolectric.buildService(EvvaRioNotificationListenerService.class).create().get();
    listener.onListenerConnected();
    listener.setBatchDelayMillis(50);
    post(listener, "Carla", "El vuelo se demora una hora");
    post(listener, "Amigos del asado", "¿Quién trae el carbón?");
    Map<String, Intent> cards = new HashMap<>();
    for (int i = 0; i < 200 && cards.size() < 2; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent card; (card = shadowOf(app).getNextStartedService()) != null; ) cards.put(card.getStringExtra("extra_contact_name"), card);
      Thread.sleep(50);
    }
    listener.onDestroy();
    server.stop();
    assertFalse(cards.get("Amigos del asado").getBooleanExtra("extra_auto_speak", true));

    ServiceController<AudioPlaybackService> controller = Robolectric.buildService(AudioPlaybackService.class);
    AudioPlaybackService service = service(controller);
    Intent card = cards.get("Carla");
    controller.withIntent(card).startCommand(0, 1);
    String read = spoken(service).get(0);
    assertTrue(read, read.contains("El vuelo se demora una hora") && read.endsWith(". ¿Querés responderle a Carla?"));
    assertTrue(broadcasts(FINISHED).get(0).getBooleanExtra("extra_prompt_voice_reply", false));

    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, kit));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(prefs.securePrefs.getBoolean("evvario_driving_mode_active", true));
  }
}
