/*
 * A posted Runnable that, when it fires, closes the next menu in the cascade and opens the hovered
 * item's submenu if it has one.
 */
package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;

/**
 * Runs 200 ms after the pointer enters an item: the menu showing after the hovered one closes,
 * and an enabled item with a submenu opens it.
 */
public final class DelayedHoverAction implements Runnable {
    private final MenuItemHoverListener listener;
    private final MenuInfo nextInfo;
    private final MenuItem item;
    private final MenuBuilder menu;

    public DelayedHoverAction(MenuItemHoverListener listener, MenuInfo nextInfo, MenuItem item, MenuBuilder menu) {
        this.listener = listener;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        // nextInfo is null when nothing shows after the hovered menu, and then no menu closes.
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
        // A disabled item, or one without a submenu, only gets the close above.
        if (item.isEnabled() && item.hasSubMenu()) {
            // 4 keeps the menus open while the submenu opens.
            menu.performItemAction(item, 4);
        }
    }
}
