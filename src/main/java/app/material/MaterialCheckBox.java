package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import R.Selectors;

import k.AppCompatCheckBox;

import app.auth.remote.NotificationUtils;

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
         int checkedColor = NotificationUtils.getThemeColorAttr(this, 2130903289);
         int uncheckedColor = NotificationUtils.getThemeColorAttr(this, 2130903308);
         int baseColor = NotificationUtils.getThemeColorAttr(this, 2130903331);
         colors[0] = NotificationUtils.applyAlpha(baseColor, checkedColor, 1.0F);
         colors[1] = NotificationUtils.applyAlpha(baseColor, uncheckedColor, 0.54F);
         colors[2] = NotificationUtils.applyAlpha(baseColor, uncheckedColor, 0.38F);
         colors[3] = NotificationUtils.applyAlpha(baseColor, uncheckedColor, 0.38F);
         this.materialTintList = new ColorStateList(STATE_LIST, colors);
      }

      return this.materialTintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Reapplies on attach only when no button tint is set, so a tint set elsewhere is kept.
      if (this.useMaterialThemeColors && Selectors.getButtonTintList(this) == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         Selectors.setButtonTintList(this, this.getMaterialThemeColorsTintList());
      } else {
         // Turning theme colors off clears the tint instead of restoring an earlier one.
         Selectors.setButtonTintList(this, (ColorStateList)null);
      }

   }

   public MaterialCheckBox(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
