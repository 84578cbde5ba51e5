package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import k.c0_2;

public final class LineHeightTextView extends c0_2 {
    /**
     * Tries the attributes in order and stops at the first non-negative size; returns -1 when none
     * resolves.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... attributes) {
        int dimensionPixelSize = -1;
        for (int i = 0; i < attributes.length && dimensionPixelSize < 0; i++) {
            int attribute = attributes[i];
            TypedValue typedValue = new TypedValue();
            // A theme attribute reference is resolved against the current theme.
            if (typedArray.getValue(attribute, typedValue) && typedValue.type == 2) {
                TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, -1);
                // The theme lookup array is recycled straight away; the caller still owns and
                // recycles typedArray.
                typedArrayObtainStyledAttributes.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(attribute, -1);
            }
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        // Boolean theme attribute; when set, the line height comes from the text appearance.
        if (f2.a_2.l(context, 2130904136, true)) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, M0.a_2.x);
            // Index 1 is tried before index 2, so index 2 is only a fallback.
            int dimensionPixelSize = resolveDimensionPixelSize(getContext(), typedArrayObtainStyledAttributes, 1, 2);
            typedArrayObtainStyledAttributes.recycle();
            // A negative result means no size was found, and the current line height stays as it
            // is.
            if (dimensionPixelSize >= 0) {
                setLineHeight(dimensionPixelSize);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
