package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;

/** ActionMenuView's item listener and menu callback, which it keeps package-private and has no getters for. */
public final class ActionMenuViewCallbacks {
    private ActionMenuViewCallbacks() {
    }

    public static ActionMenuView.OnMenuItemClickListener itemListener(ActionMenuView view) {
        return view.mOnMenuItemClickListener;
    }

    public static MenuBuilder.Callback menuCallback(ActionMenuView view) {
        return view.mMenuBuilderCallback;
    }
}
