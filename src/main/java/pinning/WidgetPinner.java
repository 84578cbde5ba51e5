/*
 * Requests that the launcher place the app's widget on the home screen.
 */
package pinning;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import app.evvario.android.widget.EvvaRioAppWidgetProvider;

/** Asks the launcher to pin the home-screen widget. */
public final class WidgetPinner {
    private WidgetPinner() {
    }

    /** False when the launcher cannot pin widgets, so the caller explains how to add it by hand. */
    public static boolean requestPin(Context context) {
        // The pin request API exists only from Android 8 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // requestPinAppWidget is called only when pinning is supported; true means the request
        // reached the launcher, not that the user placed the widget.
        return manager.isRequestPinAppWidgetSupported()
                && manager.requestPinAppWidget(new ComponentName(context, EvvaRioAppWidgetProvider.class), null, null);
    }
}
