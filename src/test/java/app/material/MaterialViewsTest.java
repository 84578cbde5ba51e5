/*
 * Checks two views under the app's Material theme. MaterialCheckBox must build its button tint by
 * layering theme colors over colorSurface and drop that tint when theme colors are turned off.
 * LineHeightTextView must take its line height from a text appearance.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.CompoundButtonCompat;
import app.ui.LineHeightTextView;
import com.google.android.material.color.MaterialColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check box's theme tint and the text view's line height, under the app's Material theme. */
@RunWith(RobolectricTestRunner.class)
public class MaterialViewsTest {
  private final Context context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.evvario.android.R.style.Theme_EvvaRio);

  @Test
  public void checkBoxTintsFromThemeColors() {
    // Checked and enabled is colorControlActivated fully over surface; enabled alone is
    // colorOnSurface at 0.54 over surface.
    MaterialCheckBox box = new MaterialCheckBox(context, null);
    box.setUseMaterialThemeColors(true);
    ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
    int surface = MaterialColors.getColor(box, com.google.android.material.R.attr.colorSurface);
    int onSurface = MaterialColors.getColor(box, com.google.android.material.R.attr.colorOnSurface);
    int activated = MaterialColors.getColor(box, androidx.appcompat.R.attr.colorControlActivated);
    assertEquals(MaterialColors.layer(surface, activated, 1f),
        tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    assertEquals(MaterialColors.layer(surface, onSurface, 0.54f),
        tint.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
    // An empty state set matches the remaining entry, colorOnSurface at 0.38 over surface.
    assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[0], 0));
    box.setUseMaterialThemeColors(false);
    // Turning theme colors off must leave no button tint at all.
    assertNull(CompoundButtonCompat.getButtonTintList(box));
  }

  @Test
  public void textAppearanceSetsLineHeight() {
    LineHeightTextView view = new LineHeightTextView(context, null, 0);
    view.setTextAppearance(context, com.google.android.material.R.style.TextAppearance_Material3_BodyLarge);
    // Material3 BodyLarge sets a 24sp line height; converting with the display metrics and
    // rounding gives, for example, 24 px at density 1 and font scale 1.
    int expected = Math.round(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
    assertEquals(expected, view.getLineHeight());
  }
}
