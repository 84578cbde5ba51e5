/*
 * Exercises the home-screen widget provider under Robolectric's widget manager. It first creates a
 * widget with no stored summaries and checks the empty text, then stores four summaries and
 * creates a second widget. On that widget it checks the three newest rows, the header play
 * button's service intent and a row's activity intent. The static summaries cache is shared with
 * the store, so it is reset before anything is written.
 */
package app.evvario.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.evvario.android.R;
import app.evvario.android.audio.AudioPlaybackService;
import app.evvario.android.ui.MainActivity;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: the three latest chats, play from the header, open a chat from a row. */
@RunWith(RobolectricTestRunner.class)
public class EvvaRioAppWidgetProviderTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Fixed epoch milliseconds, so every createdAt and the expected clock text are deterministic.
   */
  private final long now = 1_760_000_000_000L;

  /**
   * The id is contact plus createdAt, which keeps each stored summary distinct; the single bullet
   * is what the widget later shows as the row snippet.
   */
  private void store(LocalSummaryStore store, String contact, String script, String bullet, long createdAt) {
    store.addSummary(new LocalSummary(contact + createdAt, contact, script, Arrays.asList(bullet), createdAt,
        null, null, null, "EQUILIBRADO", "BAJA", null, null, Collections.emptyList(), false, false));
  }

  private String text(View widget, int id) {
    return ((TextView) widget.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheThreeLatestChatsPlaysTheNewestAndOpensTheTappedChat() {
    // Clears the static cache so summaries from an earlier test in the same process cannot fill
    // the widget that should be empty.
    LocalSummaryStore.summariesCache = null;
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    // Created before anything is stored, so this widget must render its empty state.
    int empty = widgets.createWidget(EvvaRioAppWidgetProvider.class, R.layout.widget_evvario);
    assertEquals(View.VISIBLE, widgets.getViewFor(empty).findViewById(R.id.widget_empty_text).getVisibility());

    LocalSummaryStore store = new LocalSummaryStore(app);
    // Timestamps are 10 seconds apart with Dani newest; newest-first ordering gives Dani, Carla,
    // Beto, and Ana, the fourth, is left out.
    store(store, "Ana", "Ana pide el informe", "Informe para hoy", now - 40_000);
    store(store, "Beto", "Beto llega tarde", "Llega 20 min tarde", now - 30_000);
    store(store, "Carla", "Carla confirma", "Confirma la cena", now - 20_000);
    store(store, "Dani", "Dani manda fotos", "Fotos del viaje", now - 10_000);
    // A fresh widget is created after storing, so its views are rendered from the four summaries.
    int id = widgets.createWidget(EvvaRioAppWidgetProvider.class, R.layout.widget_evvario);
    View widget = widgets.getViewFor(id);

    assertEquals(View.GONE, widget.findViewById(R.id.widget_empty_text).getVisibility());
    assertEquals(Arrays.asList("Dani", "Carla", "Beto"), Arrays.asList(text(widget, R.id.widget_contact_1),
        text(widget, R.id.widget_contact_2), text(widget, R.id.widget_contact_3)));
    assertEquals("Confirma la cena", text(widget, R.id.widget_snippet_2));
    // Row 3 is Beto at now minus 30000; the expected text uses the same default-locale HH:mm
    // formatter, so the check holds in any time zone.
    assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(now - 30_000)),
        text(widget, R.id.widget_time_3));

    // The header play button starts playback of the newest summary, so the script extra is Dani's.
    widget.findViewById(R.id.widget_header_play).performClick();
    Intent play = shadowOf(app).getNextStartedService();
    assertEquals(AudioPlaybackService.class.getName(), play.getComponent().getClassName());
    assertEquals("app.evvario.android.ACTION_PLAY_SUMMARY", play.getAction());
    assertEquals("Dani manda fotos", play.getStringExtra("extra_audio_script"));

    // The second row is Carla's, so the opened activity must target her.
    widget.findViewById(R.id.widget_item_2).performClick();
    Intent open = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("Carla", open.getStringExtra("extra_target_contact"));
  }
}
