package compat;

import android.view.KeyEvent;

import compat.f;

/**
 * Forwards superDispatchKeyEvent to the wrapped f's h and returns its result.
 */
public final class KeyDispatchAdapter implements N.k_2 {
    public final f dialog;

    public KeyDispatchAdapter(f dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.h(keyEvent);
    }
}
