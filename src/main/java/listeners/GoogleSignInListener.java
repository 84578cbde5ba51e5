/*
 * One class serves two Play services task callbacks, and payload's type depends on which one it is
 * registered for. On completion, payload is a GoogleSignInClient whose sign-in intent is started.
 * On failure, payload is a MainActivityAction, run after a hint toast. The cast is unchecked, so
 * an instance must be built with the payload that matches the callback it will receive; the wrong
 * pairing fails with ClassCastException.
 */
package listeners;

import android.widget.Toast;

import app.evvario.android.ui.MainActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleSignInListener implements OnCompleteListener, OnFailureListener {
    public final MainActivity activity;
    public final Object payload;

    public GoogleSignInListener(MainActivity mainActivity, Object payload) {
        this.activity = mainActivity;
        this.payload = payload;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        GoogleSignInClient googleSignInClient = (GoogleSignInClient) this.payload;
        Intrinsics.checkNotNullParameter(task, "it");
        try {
            // The task passed in is not inspected, so the sign-in screen is launched on any
            // completion. Its result returns to the activity under request code 9001. If getting
            // or starting the intent throws, showGoogleError runs instead.
            mainActivity.startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
        } catch (Exception unused) {
            mainActivity.showGoogleError();
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exception) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
        // The long toast points the user to typing the six-digit code shown under the QR, and only
        // then does the payload action run.
        Toast.makeText(mainActivity, "Podés ingresar directamente el código de 6 dígitos que ves debajo del QR.", Toast.LENGTH_LONG).show();
        ((MainActivityAction) this.payload).invoke();
    }
}
