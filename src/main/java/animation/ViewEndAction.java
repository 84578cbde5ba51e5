package animation;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** The end action of a row's slide-out animation: runs the swipe's callback. */
public final class ViewEndAction implements Runnable {
    public final View view;
    public final Function0 onEnd;

    public ViewEndAction(View view, Function0 onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        onEnd.invoke();
    }
}
