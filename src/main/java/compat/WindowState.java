/*
 * Mutable holder for one panel's state: its feature id, appearance resources, the DecorFrameLayout
 * and views it shows, its menu and presenter, status flags and saved state. It has no methods, so
 * all reads and writes happen in code holding an instance.
 */
package compat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.DecorFrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;

public final class WindowState {
    public int featureId;

    public int background;

    public int gravity;

    public int windowAnimations;

    public DecorFrameLayout decorView;

    public View shownView;

    public View createdView;

    public MenuBuilder menu;

    public ListMenuPresenter presenter;

    public ContextThemeWrapper themedContext;

    public boolean prepared;

    public boolean handled;

    public boolean open;

    public boolean refreshDecor;

    public boolean refreshMenu;

    public Bundle savedState;
}
