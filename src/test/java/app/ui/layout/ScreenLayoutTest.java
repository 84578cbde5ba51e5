/*
 * Inflates activity_main under the app theme, binds it with ScreenLayout.bind and checks that none
 * of ScreenLayout's public fields came back null. A view that ScreenLayout binds but the layout
 * lacks therefore fails this test.
 */
package app.ui.layout;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import app.evvario.android.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** activity_main inflates under the app theme and holds every view ScreenLayout binds, of its type. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutTest {
  @Test
  public void bindsEveryViewOfTheInflatedScreen() throws IllegalAccessException {
    ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EvvaRio);
    View root = LayoutInflater.from(themed).inflate(R.layout.activity_main, null);
    // A view of the wrong type fails here with a ClassCastException.
    ScreenLayout layout = ScreenLayout.bind(root);
    // getFields lists only public fields, so a non-public binding goes unchecked.
    for (Field field : ScreenLayout.class.getFields()) {
      assertNotNull(field.getName(), field.get(layout));
    }
  }
}
