/*
 * Serves several clickable views with one listener class, choosing the work by an integer code
 * fixed at construction. For codes 0 to 2 it writes a fixed speech rate to the activity's
 * SessionPreferences and passes it to the activity's TextSpeaker when one exists. It then hands
 * the same rate to the target callback so the controls can show it. For any other code it empties
 * the activity's ticketAttachments and has the target redraw the captures. The three rate branches
 * repeat the same steps and differ only in the number.
 */
package listeners;

import kotlin.jvm.internal.Lambda;
import android.view.View;

import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;
import app.speech.TextSpeaker;

/**
 * Codes 0 to 2 set the speech rate to 1.0, 1.15 and 1.5. Any other code clears the loaded
 * captures. The type of target must fit the code: MainActivityCallbacks for 0 to 2,
 * CaptureListUpdater otherwise. A mismatch throws ClassCastException on click.
 */
public final class SpeechRateClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and since it is fixed at construction one instance always does
     * the same job.
     */
    public final int action;
    public final MainActivity activity;
    /**
     * Held as a bare Lambda and cast to the interface its branch needs only when clicked, so a
     * wrong pairing is not caught at construction.
     */
    public final Lambda target;

    public SpeechRateClickListener(MainActivity mainActivity, Lambda target, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // Throws NullPointerException when no activity was supplied, before any state is
                // touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainActivityCallbacks updateVisuals = (MainActivityCallbacks) this.target;
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                // sessionPrefs is read like a lateinit property: when it is unset, the click ends
                // in UninitializedPropertyAccessException and neither the saved rate nor the
                // speaker changes.
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // The rate is saved first, then applied to the live speaker if there is one, then
                // reflected in the controls.
                sessionPreferences.setTtsRate(1.0f);
                TextSpeaker textSpeaker = mainActivity.textSpeaker;
                // With no speaker, only the saved rate changes.
                if (textSpeaker != null) {
                    textSpeaker.setSpeechRate(1.0f);
                }
                // The callback gets the same value that was saved, so the controls show the rate
                // now in force.
                updateVisuals.invoke(1.0f);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainActivityCallbacks updateVisuals = (MainActivityCallbacks) this.target;
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                sessionPreferences.setTtsRate(1.15f);
                TextSpeaker textSpeaker = mainActivity.textSpeaker;
                if (textSpeaker != null) {
                    textSpeaker.setSpeechRate(1.15f);
                }
                updateVisuals.invoke(1.15f);
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainActivityCallbacks updateVisuals = (MainActivityCallbacks) this.target;
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                sessionPreferences.setTtsRate(1.5f);
                TextSpeaker textSpeaker = mainActivity.textSpeaker;
                if (textSpeaker != null) {
                    textSpeaker.setSpeechRate(1.5f);
                }
                updateVisuals.invoke(1.5f);
                return;
            }
            // Reached by every code outside 0 to 2, negatives included, for example 3 or -1.
            default: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CaptureListUpdater refreshCapturesDisplay = (CaptureListUpdater) this.target;
                // Clearing the list also frees the three capture slots counted when the file
                // picker opens.
                mainActivity.ticketAttachments.clear();
                // Called after the clear, so the redraw sees an empty list.
                refreshCapturesDisplay.invoke();
                return;
            }
        }
    }
}
