package androidx.appcompat.app;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

/**
 * Forwards superDispatchKeyEvent to the wrapped dialog's superDispatchKeyEvent and returns its result.
 */
public final class KeyDispatchAdapter implements KeyEventDispatcher.Component {
    public final AlertDialog dialog;

    public KeyDispatchAdapter(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.superDispatchKeyEvent(keyEvent);
    }
}
