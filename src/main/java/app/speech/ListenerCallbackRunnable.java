/*
 * Runs a stored Function0 when posted. Both variants call the same callback;
 * UtteranceCallbackListener uses 0 from onDone and 1 from onError.
 */
package app.speech;

import kotlin.jvm.functions.Function0;

public final class ListenerCallbackRunnable implements Runnable {
    public final int variant;
    public final Function0 callback;

    public ListenerCallbackRunnable(Function0 function0, int i) {
        this.variant = i;
        this.callback = function0;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
