package androidx.coordinatorlayout.widget;

import androidx.core.view.WindowInsetsCompat;

/** CoordinatorLayout's setWindowInsets, which it keeps package-private for its own insets listener. */
public final class CoordinatorLayoutInsets {
    private CoordinatorLayoutInsets() {
    }

    public static WindowInsetsCompat setWindowInsets(CoordinatorLayout layout, WindowInsetsCompat insets) {
        return layout.setWindowInsets(insets);
    }
}
