package app.speech;

/**
 * Posted to the main thread so the failure callback runs there. Every variant invokes the same
 * callback; the number only marks which path posted it.
 */
public final class CallbackRunnable implements Runnable {
    public final int variant;
    public final SpeechAction callback;

    public CallbackRunnable(SpeechAction speechAction, int i) {
        this.variant = i;
        this.callback = speechAction;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
