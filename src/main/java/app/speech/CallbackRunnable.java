package app.speech;

/**
 * Posted to the main thread so the failure callback, speaking the text locally, runs there. Every
 * variant invokes the same callback; the number only marks which path posted it.
 */
public final class CallbackRunnable implements Runnable {
    public final int variant;
    public final LocalSpeechOrDeleteAction localFallback;

    public CallbackRunnable(LocalSpeechOrDeleteAction localFallback, int i) {
        this.variant = i;
        this.localFallback = localFallback;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.localFallback.invoke();
                return;
            case 1:
                this.localFallback.invoke();
                return;
            default:
                this.localFallback.invoke();
                return;
        }
    }
}
