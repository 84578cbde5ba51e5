package androidx.appcompat.app;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

/**
 * Content frame for a panel window that gives AppCompatDelegateImpl first look at key events and outside
 * touches.
 */
public final class DecorFrameLayout extends ContentFrameLayout {
    public final AppCompatDelegateImpl delegate;

    public DecorFrameLayout(AppCompatDelegateImpl windowDelegate, ContextThemeWrapper themedContext) {
        super(themedContext, null);
        this.delegate = windowDelegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate handles the key first. Normal dispatch runs only if the delegate returns
        // false.
        return this.delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is checked. Coordinates are view-relative, with 5 px of slack on
        // each side. Returning true consumes the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the panel closes it
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                AppCompatDelegateImpl windowDelegate = this.delegate;
                windowDelegate.closePanel(windowDelegate.getPanelState(Window.FEATURE_OPTIONS_PANEL, true), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int resId) {
        setBackgroundDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }
}
