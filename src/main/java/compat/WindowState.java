package compat;

import android.os.Bundle;
import android.view.View;

import i.d_2;
import j.j_2;
import j.n;

/**
 * Plain mutable holder for one panel's fields. Nothing here keeps the flags and views consistent
 * with each other.
 */
public final class WindowState {
    public int featureId;

    public int background;

    public int gravity;

    public int windowAnimations;

    public DecorFrameLayout decorView;

    public View shownView;

    public View createdView;

    public n menu;

    public j_2 presenter;

    public d_2 themedContext;

    public boolean prepared;

    public boolean handled;

    public boolean open;

    public boolean refreshDecor;

    public boolean refreshMenu;

    public Bundle savedState;
}
