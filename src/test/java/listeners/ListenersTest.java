/*
 * Boots MainActivity through Robolectric against a local BackendServer and drives its listeners
 * the way a user would: tapping overflow items by id, clicking switches, delivering activity
 * results and sending touch events. Results are read from sessionPrefs.securePrefs, view
 * visibility, toasts, dialogs and the server itself. signIn logs in through the activity's own
 * apiClient, and waitFor polls by idling the main looper so background work can post back. Each
 * test gets a new server and a new activity, and the server is stopped after the test.
 */
package listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.Voice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.evvario.android.R;
import app.evvario.android.ui.MainActivity;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;
import stubs.FakeAndroidKeyStore;

/** The listeners as MainActivity attaches them: settings switches, support tickets, the overflow menu, back, row gestures. */
@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    private BackendServer server;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        // Installed before the activity is built, so the activity's setup finds it.
        FakeAndroidKeyStore.install();
        // The summaries cache is static, so without this reset summaries from an earlier test
        // would appear in this activity.
        LocalSummaryStore.summariesCache = null;
        server = BackendServer.start(0);
        // Set before the activity is built, so anything it creates during setup already sees the
        // local server's URL for both the API and text-to-speech.
        System.setProperty("evvario.api.url", server.baseUrl());
        System.setProperty("evvario.tts.url", server.baseUrl());
        // setup() takes the activity through create, start and resume, so its listeners are
        // attached before any test clicks.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String plan) throws Exception {
        // runBlocking lets Java call the suspending login and blocks until the server answers.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> act.apiClient.login("ana@mail.test", "Ana", c));
        // A non-null plan overwrites, under the per-email key, the plan that login stored, so a
        // test can choose the plan without the server; null keeps the server's plan.
        if (plan != null) act.sessionPrefs.securePrefs.edit().putString("evvario_user_plan_ana@mail.test", plan).commit();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about five seconds. The
        // sleep gives background threads time to post their results.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test instead of letting it go
        // on.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the overflow menu from its button and taps the item with this id. */
    private void menu(int id) {
        act.binding.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup appears only once the click's posted work has run, which is why the looper is
        // idled first.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by id, not position, so hidden items or a new order don't shift
            // the taps.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the item isn't in the menu in the current state.
        throw new AssertionError("no menu item " + id);
    }

    /**
     * Depth-first search; returns the first ListView found, or null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text exactly;
     * null if there is none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsSwitchesSaveTheirSettingsAndPlanGatesRefuseAFreeUser() throws Exception {
        signIn("FREE");
        menu(2);
        assertEquals(View.VISIBLE, act.binding.settingsPanel.getVisibility());
        String[] keys = {"evvario_play_groups", "evvario_wake_word_v2", "evvario_suggested_replies_v2", "evvario_image_recognition", "evvario_auto_driving_mode"};
        View[] switches = {act.binding.playGroupsSwitch, act.binding.wakeWordSwitch, act.binding.suggestedRepliesSwitch, act.binding.imageRecognitionSwitch, act.binding.autoDrivingSwitch};
        // Each of these five settings is false until its switch is clicked once.
        for (int i = 0; i < keys.length; i++) {
            switches[i].performClick();
            assertTrue(keys[i], act.sessionPrefs.securePrefs.getBoolean(keys[i], false));
        }
        // These two settings default to true, so one click turns them off.
        act.binding.voiceSignatureSwitch.performClick();
        assertFalse(act.sessionPrefs.securePrefs.getBoolean("evvario_voice_signature", true));
        act.binding.autoPlaySwitch.performClick();
        assertFalse(act.sessionPrefs.securePrefs.getBoolean("evvario_auto_play", true));
        // Silent mode asks first; confirming saves text-only mode.
        act.binding.silentModeSwitch.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.sessionPrefs.securePrefs.getBoolean("evvario_text_only_mode", false));

        // Reading status likes is Pro/Premium only: a FREE user is switched back off with the upsell.
        act.binding.readStatusLikesSwitch.performClick();
        assertFalse(act.binding.readStatusLikesSwitch.isChecked());
        assertFalse(act.sessionPrefs.securePrefs.getBoolean("evvario_read_status_likes_v2", false));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("exclusivo de las versiones Pro y Premium"));

        // PDFs once the free documents are used up: refused, with the "Premium Studio" dialog.
        act.sessionPrefs.securePrefs.edit().putInt("KEY_FREE_DOCUMENTS_USED", act.sessionPrefs.getFreeDocumentsLimit()).commit();
        act.binding.documentPdfSwitch.performClick();
        assertFalse(act.sessionPrefs.securePrefs.getBoolean("evvario_document_pdf", false));
        Dialog upsell = ShadowDialog.getLatestDialog();
        // The upsell dialog is recognised by its title text.
        assertNotNull(findText(upsell.getWindow().getDecorView(), "Función Premium Studio"));
    }

    /** Ticks the voice with this id in Ajustes' voice list, as a tap does. */
    private void pickVoice(String id) {
        // Opens settings every time, so the voice list is on screen; each radio button carries its
        // voice id as its tag.
        menu(2);
        act.binding.voiceRadioGroup.check(act.binding.voiceRadioGroup.findViewWithTag(id).getId());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studioVoicesAreRefusedToAFreeUserAndSavedAndSelectedOnceThePaymentIsVerified() throws Exception {
        // The assertions map the default voice to the first of these and the studio voice to the
        // second.
        Voice female = new Voice("es-us-x-sfb-local", new Locale("es", "US"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet());
        Voice male = new Voice("es-us-x-esd-local", new Locale("es", "US"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(female);
        ShadowTextToSpeech.addVoice(male);
        // Keeps the plan the server gave at login; the refusal below shows it is neither Pro nor
        // Premium.
        signIn(null);
        pickVoice("GEMINI_SANTIAGO_HD");
        assertEquals("Voz exclusiva de los planes Pro y Premium.", ShadowToast.getTextOfLatestToast());
        // After the refusal, the preferred voice and the engine's voice stay on the default.
        assertEquals("STUDIO_ELENA_AR", act.sessionPrefs.getPreferredVoice());
        assertEquals(female, shadowOf(act.textSpeaker.tts).getCurrentVoice());

        // Payment is marked on the server only; the plan changes locally once verification reaches
        // the server, so the test waits for it.
        server.markPaid("ana@mail.test", "PRO");
        act.findViewById(R.id.verify_payment_button).performClick();
        waitFor(() -> act.sessionPrefs.getUserPlan().equals("PRO"));
        pickVoice("GEMINI_SANTIAGO_HD");
        assertEquals("GEMINI_SANTIAGO_HD", act.sessionPrefs.getPreferredVoice());
        assertEquals(male, shadowOf(act.textSpeaker.tts).getCurrentVoice());
    }

    @Test
    public void aTicketWithTwoScreenshotsReachesTheServerAndTheTicketListShowsIt() throws Exception {
        signIn(null);
        // Item 6 opens the ticket dialog, which the activity keeps in ticketDialog.
        menu(6);
        Dialog dialog = act.ticketDialog;
        dialog.findViewById(R.id.btn_attach).performClick();
        // Kept so the result below is delivered to this exact request.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        ClipData picked = null;
        for (int i = 0; i < 2; i++) {
            Uri uri = Uri.parse("content://test.images/shot" + i);
            // A small 40x30 PNG per URI, served through the shadow content resolver.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(act.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            // The first URI creates the ClipData; the second is added to it, giving one result
            // with two items.
            if (picked == null) picked = ClipData.newRawUri("shot", uri); else picked.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, result);
        // The attachments are loaded only after the result arrives, so the test waits until both
        // are held before checking the counter label.
        waitFor(() -> act.ticketAttachments.size() == 2);
        waitFor(() -> "2 de 3 capturas".contentEquals(((TextView) dialog.findViewById(R.id.tv_count)).getText()));

        ((EditText) dialog.findViewById(R.id.et_subject)).setText("No suena el audio");
        ((EditText) dialog.findViewById(R.id.et_message)).setText("Desde ayer no se escucha ningún resumen.");
        dialog.findViewById(R.id.btn_send).performClick();
        // The dialog closes once sending is done, so its closing marks the end of the upload.
        waitFor(() -> !dialog.isShowing());
        // Reads the tickets back from the server with the session's token, independent of the
        // app's client, to prove the ticket and both screenshots were stored.
        String tickets = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/support/tickets")
                .header("Authorization", "Bearer " + act.sessionPrefs.getJwtToken()).build()).execute().body().string();
        assertTrue(tickets, tickets.contains("No suena el audio") && tickets.contains("\"screenshotCount\":2"));

        // The first dialog closed on sending, so the menu is opened again to reach the list of
        // tickets.
        menu(6);
        act.ticketDialog.findViewById(R.id.btn_my_tickets).performClick();
        // The list of tickets loads after the tap, so the test waits for a dialog with that title.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mis tickets") != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("No suena el audio"));
    }

    @Test
    public void eachOverflowItemOpensItsPanel() throws Exception {
        signIn("PRO");
        menu(1);
        // Items 1 to 3 each show their panel in place.
        assertEquals(View.VISIBLE, act.binding.sessionsPanel.getVisibility());
        menu(2);
        assertEquals(View.VISIBLE, act.binding.settingsPanel.getVisibility());
        menu(3);
        assertEquals(View.VISIBLE, act.binding.planPanel.getVisibility());
        menu(5);
        // Item 5 starts an outside activity with a view intent instead of opening a panel.
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        menu(6);
        assertTrue(act.ticketDialog.isShowing());
        // Closed so the next taps start with no dialog open.
        act.ticketDialog.dismiss();
        // The widget item: a launcher that can't pin gets the hand-pin toast and nothing saved; one that can is asked and the flag saved.
        menu(7);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("manteniendo presionada tu pantalla de inicio"));
        assertFalse(act.sessionPrefs.securePrefs.getBoolean("evvario_pinned_widget_v1", false));
        // Robolectric reports that the launcher can't pin widgets until this is set.
        shadowOf(AppWidgetManager.getInstance(act)).setRequestPinAppWidgetSupported(true);
        // Clears earlier toasts so the count below covers only the second tap.
        ShadowToast.reset();
        menu(7);
        assertTrue(act.sessionPrefs.securePrefs.getBoolean("evvario_pinned_widget_v1", false));
        assertEquals(0, ShadowToast.shownToastCount());
        // Signing out is tested last because it clears the email and returns to the login panel,
        // which the other items don't expect.
        menu(4);
        assertEquals(null, act.sessionPrefs.getUserEmail());
        assertEquals(View.VISIBLE, act.binding.loginPanel.getVisibility());
    }

    @Test
    public void signedOutTheMenuButtonShowsAndItsSignInAndHelpItemsLeadToTheLoginPanel() {
        assertTrue(act.binding.menuButton.isShown());
        for (int item : new int[]{3, 6}) {
            // Opening settings first hides the login panel, so each round sees the prompt bring it
            // back.
            menu(2);
            assertEquals(View.GONE, act.binding.loginPanel.getVisibility());
            menu(item);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertNotNull(findText(prompt.getWindow().getDecorView(), "Canal Seguro de Soporte"));
            ((androidx.appcompat.app.AlertDialog) prompt).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, act.binding.loginPanel.getVisibility());
        }
    }

    @Test
    public void theHelpTextsAndQuestionsInSettingsOpenAndClose() throws Exception {
        menu(2);
        assertTrue(act.binding.firstDetailToggle.isShown());
        act.binding.firstDetailToggle.performClick();
        // Expanding the text raises its line limit to 20 and changes the toggle's label.
        assertEquals(20, act.binding.firstDetailText.getMaxLines());
        assertEquals("ver menos ▲", act.binding.firstDetailToggle.getText().toString());
        View question = act.findViewById(R.id.second_section_header);
        assertTrue(question.isShown());
        question.performClick();
        assertEquals(View.VISIBLE, act.binding.secondSection.getVisibility());
        // A second tap on the same header hides the section again.
        question.performClick();
        assertEquals(View.GONE, act.binding.secondSection.getVisibility());
    }

    @Test
    public void backClosesTheDetailThenTheArchiveFilter() throws Exception {
        signIn(null);
        // Turns the archive filter on before a detail is opened, so back has two states to undo.
        act.binding.archivedBanner.performClick();
        assertTrue(act.archived);
        act.binding.demoRow2.performClick();
        assertEquals(View.VISIBLE, act.binding.detailPanel.getVisibility());

        // The first back closes only the detail; the archive filter stays on.
        act.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, act.binding.detailPanel.getVisibility());
        assertTrue(act.archived);

        // The second back clears the filter instead of leaving, so the activity doesn't finish.
        act.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(act.archived);
        assertEquals("ALL", act.currentFilter);
        assertFalse(act.isFinishing());
    }

    private View row(String name) {
        // Each row gets its own id from the name, and the summary is created now.
        act.localStore.addSummary(new LocalSummary("s_" + name, name, "Hola", Collections.singletonList("Hola"), System.currentTimeMillis(),
                "EQUILIBRADO", "NORMAL", null, false, 0));
        // Reloading rebuilds the list on the home screen; idling lets the posted rebuild run.
        act.loadLocalItems();
        shadowOf(Looper.getMainLooper()).idle();
        View text = findText(act.binding.homeContainer, name);
        while (text != null && !text.hasOnClickListeners()) text = (View) text.getParent();
        assertNotNull(text);
        return text;
    }

    @Test
    public void aLongPressSelectsAChatAndASwipeDeletesOne() throws Exception {
        signIn(null);
        View ana = row("Ana");
        assertTrue(ana.performLongClick());
        // Selection is keyed by contact name.
        assertTrue(act.selectedIds.contains("Ana"));
        assertEquals(View.VISIBLE, act.binding.selectionBar.getVisibility());
        // Cleared so the swipe below starts with nothing selected.
        act.clearSelection();

        View luis = row("Luis");
        // The row is laid out 400 px wide, since a detached view has no size for the swipe to
        // measure against.
        luis.layout(0, 0, 400, 80);
        long t = SystemClock.uptimeMillis();
        // Down at x 10, then move and up at 260: a 250 px rightward drag over 100 ms, with y
        // moving only 2 px.
        luis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
        luis.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 42, 0));
        luis.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 260, 42, 0));
        // Moves the clock 400 ms ahead, so any delayed step of the deletion runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (Object s : act.localStore.getAllSummaries()) assertFalse("Luis".equals(((LocalSummary) s).senderName));
    }
}
