package app.evvario.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import app.api.ApiClient;
import app.evvario.android.R;
import app.evvario.android.audio.AudioPlaybackService;
import app.evvario.android.receiver.BluetoothConnectionReceiver;
import app.auth.remote.ChatMessage;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import notification.NotificationHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import stubs.BackendServer;
import stubs.FakeAndroidKeyStore;

/** The main screen as the app launches it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private BackendServer server;
  private ApiClient api;

  @Before
  public void setUp() throws Exception {
    FakeAndroidKeyStore.install();
    LocalSummaryStore.summariesCache = null;
    server = BackendServer.start(0);
    System.setProperty("evvario.api.url", server.baseUrl());
    System.setProperty("evvario.tts.url", server.baseUrl());
    api = new ApiClient(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static Object await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> call) {
    try {
      return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    } catch (InterruptedException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /** Runs the main looper (and its delays) until the condition holds, while the IO work finishes. */
  private static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {
        throw new IllegalStateException(ex);
      }
    }
  }

  private void signIn() {
    await((scope, c) -> api.login("ana@mail.test", "Ana", c));
  }

  /** A chat's one message summarized on the server. */
  private void summarize(String chat, String sender, String text) {
    await((scope, c) -> api.summarize(chat, List.of(new ChatMessage(sender, text, null)),
        null, null, Collections.emptyList(), null, null, null, null, null, null, c));
  }

  /** The server's inbox imported into the local store. */
  @SuppressWarnings("unchecked")
  private void importInbox() {
    List<LocalSummary> inbox = (List<LocalSummary>) await((scope, c) -> api.loadInbox(c));
    new LocalSummaryStore(RuntimeEnvironment.getApplication()).saveSummaries(new ArrayList<>(inbox));
  }

  /** Two chats on the server, Ana's and the football group's, imported into the local store. */
  private void storeTwoChats() {
    summarize("Ana", "Ana", "Mañana a las 10 reunión en la oficina");
    summarize("Los Pibes", "Marcos", "El asado es el domingo a las 13");
    importInbox();
  }

  private static MainActivity launch(Intent intent) {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static boolean shown(View view) {
    return view.getVisibility() == View.VISIBLE;
  }

  private static String text(android.widget.TextView view) {
    return view.getText().toString();
  }

  @Test
  public void inboxShowsStoredChatsWithFilterCountsOrTheEmptyState() {
    signIn();
    MainActivity empty = launch(null);
    assertTrue(shown(empty.binding.emptyState));
    assertTrue(!shown(empty.binding.demoRow1));

    storeTwoChats();
    MainActivity activity = launch(null);
    assertTrue(shown(activity.binding.homeContainer));
    assertTrue(!shown(activity.binding.emptyState));
    assertEquals("Los Pibes", text(activity.binding.rowName1));
    assertEquals("Ana", text(activity.binding.rowName2));
    assertEquals("No leídos (2)", text(activity.binding.chipUnread));
    assertEquals("Grupos (1)", text(activity.binding.chipGroups));
    assertEquals("Leídos", text(activity.binding.chipRead));
  }

  @Test
  public void searchAndFilterChipsNarrowTheList() {
    signIn();
    storeTwoChats();
    MainActivity activity = launch(null);

    activity.binding.searchInput.setText("asado");
    assertEquals("Los Pibes", text(activity.binding.rowName1));
    assertTrue(!shown(activity.binding.demoRow2));
    activity.binding.searchInput.setText("nadie");
    assertTrue(shown(activity.binding.emptyState));
    assertEquals("Sin resultados para \"nadie\"", text(activity.binding.emptyTitle));
    activity.binding.searchInput.setText("");

    activity.binding.chipGroups.performClick();
    assertEquals("Los Pibes", text(activity.binding.rowName1));
    assertTrue(!shown(activity.binding.demoRow2));
    activity.binding.chipRead.performClick();
    assertEquals("Sin chats leídos", text(activity.binding.emptyTitle));
    activity.binding.chipUnread.performClick();
    assertTrue(shown(activity.binding.demoRow2));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void openingAChatShowsItsDetailAndMarksItRead() {
    signIn();
    storeTwoChats();
    MainActivity activity = launch(null);

    activity.binding.demoRow2.performClick();
    assertTrue(shown(activity.binding.detailPanel));
    assertTrue(!shown(activity.binding.homeContainer));
    assertEquals("Ana", text(activity.binding.chatName));
    assertTrue(text(activity.binding.summaryText).contains("reunión"));
    for (LocalSummary summary : (List<LocalSummary>) activity.localStore.getAllSummaries()) {
      assertEquals(summary.senderName.equals("Ana"), summary.isRead);
    }
  }

  @Test
  public void aSuggestedReplyButtonSendsItsReplyToTheOpenChatAndCountsIt() {
    signIn();
    summarize("Ana", "Ana", "¿Venís mañana a las 10 a la oficina?");
    importInbox();
    MainActivity activity = launch(null);
    activity.sessionPrefs.securePrefs.edit().putBoolean("evvario_suggested_replies_v2", true).commit();
    activity.binding.demoRow1.performClick();
    assertTrue(shown(activity.binding.replyButton2));
    String reply = text(activity.binding.replyButton2);

    activity.binding.replyButton2.performClick();
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.whatsapp", sent.getPackage());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(reply + "\n"));
    assertEquals("Abriendo WhatsApp para enviar a Ana...", ShadowToast.getTextOfLatestToast());
    assertEquals(1, activity.sessionPrefs.getFreeVoiceRepliesUsed());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void deletingTwoSelectedChatsRemovesThemLocallyAndOnTheServer() {
    signIn();
    storeTwoChats();
    MainActivity activity = launch(null);

    activity.binding.demoRow1.performLongClick();
    assertTrue(shown(activity.binding.selectionBar));
    activity.binding.demoRow2.performClick();
    assertEquals("2 seleccionados", text(activity.binding.selectionTitle));
    activity.binding.selectionDeleteButton.performClick();

    assertTrue(activity.localStore.getAllSummaries().isEmpty());
    assertTrue(shown(activity.binding.emptyState));
    waitFor(() -> ((List<LocalSummary>) await((scope, c) -> api.loadInbox(c))).isEmpty());
  }

  @Test
  public void emailSignInThroughTheAccountPanelReachesTheServerAndShowsTheAccount() {
    MainActivity activity = launch(null);
    assertTrue(shown(activity.binding.loginPanel));
    activity.updateAuthState();
    assertTrue(shown(activity.binding.loginPanel));

    activity.binding.emailInput.setText("Bruno.Diaz@mail.test");
    activity.binding.emailSignInButton.performClick();
    assertTrue(shown(activity.binding.progressPanel));
    waitFor(() -> activity.sessionPrefs.getJwtToken() != null && !activity.connectingAccount);

    activity.updateAuthState();
    assertTrue(shown(activity.binding.planPanel));
    assertEquals("bruno.diaz@mail.test", text(activity.binding.userEmail));
    assertEquals("Bruno Diaz", text(activity.binding.userName));
    assertEquals("PLAN GRATIS", text(activity.binding.planName));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void aPairingLinkInTheLaunchIntentPairsAComputer() {
    signIn();
    String code = server.createPairingCode("Oficina");
    MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("evvario://pair?code=" + code)));

    assertTrue(shown(activity.binding.sessionsPanel));
    waitFor(() -> !((List<Object>) await((scope, c) -> api.loadDevices(c))).isEmpty());
  }

  @Test
  public void playingAChatRightAfterItsCardReadItEndsPlaybackAndLeavesTheForeground() {
    signIn();
    storeTwoChats();
    MainActivity activity = launch(null);
    ServiceController<AudioPlaybackService> controller = Robolectric.buildService(AudioPlaybackService.class);
    AudioPlaybackService service = controller.create().get();
    shadowOf(service.getPlayer().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    activity.binding.demoRow2.performClick();
    // The chat's card reads its summary, as the batch job posts it.
    NotificationHelper.showNotification(activity, "Ana", activity.summary, null, null, null, null, true, Collections.emptyList());
    controller.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 1);

    activity.binding.playButton.performClick();
    assertEquals(R.drawable.ic_pause_pill, shadowOf(activity.binding.playButton.getDrawable()).getCreatedFromResId());
    controller.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 2);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!activity.playing);
    assertEquals(R.drawable.ic_play_pill, shadowOf(activity.binding.playButton.getDrawable()).getCreatedFromResId());
    assertTrue(shadowOf(service).isForegroundStopped());
  }

  /** The updates receiver, live while resumed: typing indicator, inbox reload, driving banner, end of playback. */
  @Test
  public void theUpdatesReceiverShowsTypingReloadsTheInboxShowsDrivingAndEndsPlaybackWithAReplyPrompt() {
    signIn();
    MainActivity activity = launch(null);
    Application app = RuntimeEnvironment.getApplication();
    String pkg = app.getPackageName();

    app.sendBroadcast(new Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(pkg)
        .putExtra("extra_buffer_contact", "Ana").putExtra("extra_buffer_count", 2));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(activity.binding.typingIndicator));
    assertEquals("Ana escribiendo en WhatsApp (2 msj en búfer)...", text(activity.binding.typingText));
    app.sendBroadcast(new Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(pkg)
        .putExtra("extra_buffer_contact", "Ana").putExtra("extra_buffer_count", 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!shown(activity.binding.typingIndicator));

    storeTwoChats();
    assertTrue(shown(activity.binding.emptyState));
    app.sendBroadcast(new Intent("app.evvario.android.ACTION_INBOX_UPDATED").setPackage(pkg));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!shown(activity.binding.emptyState));
    assertEquals("Los Pibes", text(activity.binding.rowName1));

    assertTrue(!shown(activity.binding.drivingModeBanner));
    BluetoothConnectionReceiver.enableDrivingMode(app, activity.sessionPrefs, "Car audio");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(activity.binding.drivingModeBanner));

    activity.binding.demoRow2.performClick();
    activity.binding.playButton.performClick();
    assertEquals(R.drawable.ic_pause_pill, shadowOf(activity.binding.playButton.getDrawable()).getCreatedFromResId());
    app.sendBroadcast(new Intent("app.evvario.android.ACTION_PLAYBACK_FINISHED").setPackage(pkg)
        .putExtra("extra_prompt_voice_reply", true).putExtra("extra_contact_name", "Ana").putExtra("extra_preset_reply", "Dale"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertTrue(!activity.playing);
    assertEquals(R.drawable.ic_play_pill, shadowOf(activity.binding.playButton.getDrawable()).getCreatedFromResId());
    Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("android.speech.action.RECOGNIZE_SPEECH", prompt.getAction());
    assertEquals("Decí 'Sí' para enviar \"Dale\" o dictá tu mensaje para Ana", prompt.getStringExtra("android.speech.extra.PROMPT"));
  }
}
