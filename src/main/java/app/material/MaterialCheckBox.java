/*
 * A check box that can tint its button from the current theme's colors. setUseMaterialThemeColors
 * stores the flag and sets or clears the button tint. onAttachedToWindow applies the theme tint
 * again when the flag is on and no tint is present. The tint list is built once, from three theme
 * colors, and cached in materialTintList.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import app.evvario.android.R;

import com.google.android.material.color.MaterialColors;

public final class MaterialCheckBox extends AppCompatCheckBox {
   // enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
   public static final int[][] STATE_LIST = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   public ColorStateList materialTintList;
   /**
    * Starts false, since the constructor does not set it.
    */
   public boolean useMaterialThemeColors;

   private ColorStateList getMaterialThemeColorsTintList() {
      if (this.materialTintList == null) {
         // Entries follow the STATE_LIST rows. Checked and enabled layers the activated color over
         // the surface at full alpha, and unchecked and enabled uses medium alpha. Both disabled
         // rows use the on-surface color at disabled alpha.
         int[] colors = new int[4];
         int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
         int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
         int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);
         colors[0] = MaterialColors.layer(baseColor, checkedColor, MaterialColors.ALPHA_FULL);
         colors[1] = MaterialColors.layer(baseColor, uncheckedColor, MaterialColors.ALPHA_MEDIUM);
         colors[2] = MaterialColors.layer(baseColor, uncheckedColor, MaterialColors.ALPHA_DISABLED);
         colors[3] = MaterialColors.layer(baseColor, uncheckedColor, MaterialColors.ALPHA_DISABLED);
         this.materialTintList = new ColorStateList(STATE_LIST, colors);
      }

      return this.materialTintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Reapplies only when no button tint is set, so a tint set elsewhere is left alone.
      if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
      } else {
         CompoundButtonCompat.setButtonTintList(this, null);
      }

   }

   public MaterialCheckBox(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
