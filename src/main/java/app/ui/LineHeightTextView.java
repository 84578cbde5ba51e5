/*
 * A text view that also applies a line height whenever its text appearance is set.
 * setTextAppearance checks a theme boolean, reads the appearance's attributes and passes two of
 * them to resolveDimensionPixelSize, which returns the first that gives a non-negative pixel size,
 * following theme references. The line height changes only when one is found.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public final class LineHeightTextView extends AppCompatTextView {
    /**
     * Attributes are tried in order and the loop stops at the first value of 0 or more; -1 means
     * none gave one. Example: if the first attribute is absent, getDimensionPixelSize returns -1,
     * so the second is tried.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... attributes) {
        int dimensionPixelSize = -1;
        for (int i = 0; i < attributes.length && dimensionPixelSize < 0; i++) {
            int attribute = attributes[i];
            TypedValue typedValue = new TypedValue();
            // A theme attribute reference is resolved against the current theme.
            if (typedArray.getValue(attribute, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                // A one-element array reads only the referenced attribute, so index 0 below is its
                // value; a reference that resolves to nothing also gives -1.
                TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, -1);
                // The temporary array is recycled at once, because each loop turn obtains a new
                // one.
                typedArrayObtainStyledAttributes.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(attribute, -1);
            }
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Boolean theme attribute; when set, the line height comes from the text appearance.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            // android:lineHeight is tried before lineHeight, so lineHeight is only a fallback.
            int dimensionPixelSize = resolveDimensionPixelSize(getContext(), typedArrayObtainStyledAttributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
            typedArrayObtainStyledAttributes.recycle();
            // A value of 0 is still applied; only -1, meaning nothing was found, keeps the current
            // line height.
            if (dimensionPixelSize >= 0) {
                setLineHeight(dimensionPixelSize);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
