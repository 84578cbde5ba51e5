/*
 * Wraps one shown MenuBuilder so that the popup can keep its menus in a list.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One menu showing in a CascadingPopup. */
public final class MenuInfo {
    public final MenuBuilder menu;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
