/*
 * Lets a list row be dragged sideways and dismissed. The start point and the tracking flag live in
 * Ref holders passed in by the caller, so they persist across touch events and can be shared with
 * the code that built them. A drag becomes a swipe only after it passes the touch slop and is
 * mainly horizontal. While tracked, the row follows the finger and fades. On release it either
 * slides off and runs onSwiped through ViewEndAction after the animation, or springs back.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import animation.ViewEndAction;

import app.evvario.android.ui.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef startX;
    public final Ref.FloatRef startY;
    public final Ref.BooleanRef isTrackingSwipe;
    public final int touchSlop;
    public final Function0 onSwiped;

    public SwipeTouchListener(Ref.FloatRef startX, Ref.FloatRef startY, Ref.BooleanRef isTrackingSwipe, int touchSlop, Function0 onSwiped) {
        this.startX = startX;
        this.startY = startY;
        this.isTrackingSwipe = isTrackingSwipe;
        this.touchSlop = touchSlop;
        this.onSwiped = onSwiped;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Ref.FloatRef startX = this.startX;
        Ref.FloatRef startY = this.startY;
        Ref.BooleanRef isTrackingSwipe = this.isTrackingSwipe;
        Function0 onSwiped = this.onSwiped;
        int actionMasked = motionEvent.getActionMasked();
        // On ACTION_DOWN the start point is recorded and false is returned, so the row still
        // receives clicks and long presses.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                // Raw coordinates are screen-relative, so moving the row with setTranslationX does
                // not shift the values measured against the recorded start point.
                float dx = motionEvent.getRawX() - startX.element;
                float dy = motionEvent.getRawY() - startY.element;
                // Start tracking only for a mostly horizontal drag beyond the touch slop
                if (!isTrackingSwipe.element && Math.abs(dx) > this.touchSlop && Math.abs(dx) > Math.abs(dy) * 1.25f) {
                    // Horizontal travel must exceed vertical by a quarter, so with dy 30, dx must
                    // pass 37.5. Once tracking starts, the parent is asked not to intercept the
                    // following events, and the pending long press is cancelled so it cannot fire
                    // mid-swipe.
                    isTrackingSwipe.element = true;
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    view.cancelLongPress();
                }
                if (!isTrackingSwipe.element) {
                    // Until tracking starts, returning false leaves each move to the row's own
                    // handling.
                    return false;
                }
                view.setTranslationX(dx);
                // Width is floored at 300 so a zero or tiny width cannot make the fade divide by
                // almost nothing. Example: width 1000 and dx 425 give alpha 1 - 425/850 = 0.5.
                // Alpha never drops below 0.2 while dragging.
                int width = view.getWidth();
                if (width < 300) {
                    width = 300;
                }
                view.setAlpha(RangesKt.coerceIn(1.0f - (Math.abs(dx) / (width * 0.85f)), 0.2f, 1.0f));
                return true;
            }
            // Only ACTION_UP and ACTION_CANCEL end the gesture. Other actions pass through
            // untouched.
            if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
                return false;
            }
            if (!isTrackingSwipe.element) {
                view.setTranslationX(0.0f);
                view.setAlpha(1.0f);
                return false;
            }
            float rawX = motionEvent.getRawX() - startX.element;
            int width = view.getWidth();
            if (width < 300) {
                width = 300;
            }
            // Dismiss once released past 30% of the row width, otherwise snap back
            float dismissDistance = width * 0.3f;
            // Only ACTION_UP past the distance dismisses, and ACTION_CANCEL always springs back.
            // With width 1000, more than 300 px is needed. The slide-off goes by the row's real
            // width, not the floored one.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP || Math.abs(rawX) <= dismissDistance) {
                view.animate().translationX(0.0f).alpha(1.0f).setDuration(180L).start();
            } else {
                view.animate().translationX(rawX > 0.0f ? view.getWidth() : -view.getWidth()).alpha(0.0f).setDuration(180L).withEndAction(new ViewEndAction(view, onSwiped)).start();
            }
            // The flag is cleared in both outcomes so the next gesture starts fresh. Returning
            // true consumes the release, so the row does not also treat it as a click.
            isTrackingSwipe.element = false;
            return true;
        } else {
            startX.element = motionEvent.getRawX();
            startY.element = motionEvent.getRawY();
            isTrackingSwipe.element = false;
        }
        return false;
    }
}
