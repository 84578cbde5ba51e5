/*
 * Validates the subject and message of a support ticket form. When both pass, it disables the send
 * button, shows the progress bar and launches SendTicketTask on the activity scope with the
 * trimmed texts, those two views and the dialog. All the views and the dialog come in through the
 * constructor, so one instance serves one form.
 */
package listeners;

import kotlin.text.StringsKt;
import androidx.appcompat.app.AlertDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.text.Editable;
import android.view.View;
import android.widget.ProgressBar;

import app.evvario.android.ui.MainActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class SubmitTicketClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final TextInputEditText messageInput;
    public final MaterialButton sendButton;
    public final TextInputEditText subjectInput;
    public final ProgressBar progressBar;

    public SubmitTicketClickListener(TextInputEditText subjectInput, TextInputEditText messageInput, MaterialButton sendButton, ProgressBar progressBar, MainActivity mainActivity, AlertDialog dialog) {
        this.subjectInput = subjectInput;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.progressBar = progressBar;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String subject;
        String message;
        MainActivity mainActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AlertDialog dialog = this.dialog;
        TextInputEditText subjectInput = this.subjectInput;
        Editable subjectText = subjectInput.getText();
        if (subjectText != null) {
            // Trimmed before the length checks, so a subject of only spaces counts as empty and
            // fails.
            subject = StringsKt.trim(subjectText.toString()).toString();
        } else {
            subject = "";
        }
        TextInputEditText messageInput = this.messageInput;
        Editable messageText = messageInput.getText();
        if (messageText != null) {
            message = StringsKt.trim(messageText.toString()).toString();
        } else {
            message = "";
        }
        // For example, a two-character subject such as ab fails here and the message is never
        // checked, so only the first failing field gets an error.
        if (subject.length() < 3) {
            subjectInput.setError("Ingresá un asunto claro (mínimo 3 caracteres)");
            return;
        }
        if (message.length() < 5) {
            messageInput.setError("Describí detalladamente tu problema (mínimo 5 caracteres)");
            return;
        }
        MaterialButton sendButton = this.sendButton;
        // Disabling the button keeps a second tap from launching another send while this one runs;
        // the button and progress bar are handed to the task.
        sendButton.setEnabled(false);
        ProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendTicketTask(mainActivity, subject, message, progressBar, sendButton, dialog, null));
    }
}
