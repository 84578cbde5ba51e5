package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

/**
 * Check box that can tint its button with colors derived from three theme attributes.
 */
public final class MaterialCheckBox extends AppCompatCheckBox {
   // enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
   public static final int[][] STATE_LIST = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
   public ColorStateList materialTintList;
   public boolean useMaterialThemeColors;

   /**
    * Built once and cached. Colors follow STATE_LIST order: checked at full alpha, unchecked at
    * 0.54, and both disabled rows at 0.38.
    */
   private ColorStateList getMaterialThemeColorsTintList() {
      if (this.materialTintList == null) {
         int[] colors = new int[4];
         int checkedColor = MaterialColors.getColor(this, 2130903289);
         int uncheckedColor = MaterialColors.getColor(this, 2130903308);
         int baseColor = MaterialColors.getColor(this, 2130903331);
         colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0F);
         colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54F);
         colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
         colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
         this.materialTintList = new ColorStateList(STATE_LIST, colors);
      }

      return this.materialTintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Reapplies on attach only when no button tint is set, so a tint set elsewhere is kept.
      if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
      } else {
         // Turning theme colors off clears the tint instead of restoring an earlier one.
         CompoundButtonCompat.setButtonTintList(this, (ColorStateList)null);
      }

   }

   public MaterialCheckBox(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
