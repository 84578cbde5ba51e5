/*
 * Shared hover state for a cascading popup: a Handler for delayed actions and the menus now shown.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A cascading popup's hover state as CallbackDispatcher's hover listener reads it: the handler
 * that runs the delayed submenu action, and the menus showing, outermost first. (appcompat's
 * CascadingMenuPopup keeps both package-private.)
 */
public final class CascadingPopup {
    /**
     * Tied to the main looper, so posted actions run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<MenuInfo> showingMenus = new ArrayList<>();
}
