/*
 * Each class is a coroutine body that MainActivity or a listener builds with its inputs and
 * launches. invoke calls the activity's apiClient, waits for the outcome and then updates views,
 * dialogs or toasts. The tasks share state only through the activity: its ticketAttachments list,
 * binding, scope, localStore and playback flag. TypingIndicatorTask differs in kind because it
 * loops until cancelled, and DelayedHideProgressTask holds its progress screen for a minimum time.
 */
package listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.evvario.android.ui.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// The coroutine tasks that the listeners and MainActivity construct and launch (the shape of the
// other task files: a suspend CoroutineScope.() -> Unit taking a trailing Continuation).

/** "Mis tickets": loads the user's tickets, closes the loading dialog and lists them. */
class TicketsListDialogTask(val activity: MainActivity, val dialog: AlertDialog, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val result = activity.apiClient.loadTickets()
        // The loading dialog is dismissed before the result is inspected, so it closes on both
        // success and failure.
        dialog.dismiss()
        result.fold(
            onSuccess = { tickets ->
                val text = if (tickets.isEmpty()) "Todavía no enviaste consultas." else tickets.joinToString("\n\n") { t ->
                    "• ${t.subject} (${t.status ?: "abierto"})\n${t.description ?: ""}"
                }
                MaterialAlertDialogBuilder(activity).setTitle("Mis tickets").setMessage(text).setPositiveButton("Cerrar", null).show()
            },
            onFailure = { error ->
                Toast.makeText(activity, "No se pudieron cargar tus tickets: ${error.message}", Toast.LENGTH_LONG).show()
            }
        )
    }
}

/** Sends the ticket with the captures in ticketAttachments; on success clears them and closes the dialog. */
class SendTicketTask(val activity: MainActivity, val subject: String, val message: String, val progressBar: ProgressBar,
                     val sendButton: MaterialButton, val dialog: AlertDialog, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // toList hands over a copy, so the clear below cannot change what was sent.
        val result = activity.apiClient.sendTicket(activity.ticketAttachments.toList(), subject, message)
        if (result.isSuccess) {
            Toast.makeText(activity, "✓ Ticket enviado. Te responderemos a la brevedad.", Toast.LENGTH_LONG).show()
            // Captures are cleared only after a successful send, so a failed attempt keeps them
            // for another try.
            activity.ticketAttachments.clear()
            dialog.dismiss()
        } else {
            // Only the failure path restores the progress bar and the button, because on success
            // the dialog that holds them is dismissed instead.
            progressBar.visibility = View.GONE
            sendButton.isEnabled = true
            Toast.makeText(activity, "No se pudo enviar el ticket: ${result.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/** Deletes the account on the server, then signs out. */
class DeleteAccountTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val result = activity.apiClient.deleteAccount()
        if (result.isSuccess) {
            // signOut runs only after the server confirms the deletion, and on failure the session
            // stays.
            activity.signOut()
            Toast.makeText(activity, "Tu cuenta y tus datos fueron eliminados", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, "No se pudo eliminar la cuenta: ${result.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/** Disconnects every linked computer, then reloads the list. */
class DisconnectSessionsTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val result = activity.apiClient.disconnectDevice(null, true)
        Toast.makeText(activity, if (result.isSuccess) "Todas las computadoras fueron desconectadas" else "Error al desconectar: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
        // refreshSessions runs on success and on failure alike, so the list shows whatever the
        // server kept.
        activity.refreshSessions()
    }
}

/** Reports a used free voice reply to the server; the answer is not needed. */
class ApiPingTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.apiClient.recordVoiceReply()
    }
}

/**
 * The progress screen of showAnimatedTitle: runs the block for at least durationMs, then stops the
 * pulse, hides the progress view and calls onFinished.
 */
class DelayedHideProgressTask(val block: Function1<Continuation<Unit>, Any?>, val durationMs: Long, val activity: MainActivity,
                              val onFinished: Function0<*>, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        // coroutineScope returns only after both the delay and the block finish. If the block
        // throws, the delay is cancelled and the exception propagates past the steps below.
        kotlinx.coroutines.coroutineScope {
            // The delay starts before the block runs, so the two overlap: a 200 ms block with
            // durationMs 800 ends after about 800 ms, and a 1200 ms block ends after about 1200
            // ms.
            val minimum = async { kotlinx.coroutines.delay(durationMs) }
            (block as suspend () -> Unit)()
            minimum.await()
        }
        activity.resetPulseAnimation()
        activity.binding.progressPanel.visibility = View.GONE
        onFinished.invoke()
    }
}

/** Imports the summaries the server holds into the local store and redraws the list. */
class ImportMessagesTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val summaries = activity.apiClient.loadInbox()
        // An empty inbox leaves the store and the list as they were.
        if (summaries.isNotEmpty()) {
            activity.localStore.mergeSummaries(ArrayList(summaries))
            // The list is redrawn from everything in the store after the merge, not just from the
            // imported summaries.
            activity.refreshList(activity.localStore.getAllSummaries())
        }
    }
}

/** Lists the linked computers, each with its own "Desconectar" button. */
class LinkedSessionsRenderer(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val devices = activity.apiClient.loadDevices()
        val binding = activity.binding
        // Old rows are removed first, so each refresh rebuilds the list instead of appending to
        // it.
        binding.sessionsContainer.removeAllViews()
        binding.sessionsStatus.text = if (devices.isEmpty()) "No hay computadoras vinculadas." else "${devices.size} computadora(s) vinculada(s)"
        for (device in devices) {
            val row = android.widget.LinearLayout(activity)
            row.gravity = android.view.Gravity.CENTER_VERTICAL
            val name = TextView(activity)
            name.text = device.name ?: device.id
            // A width of 0 with weight 1 gives the name all the leftover width, which pushes the
            // button to the row's end.
            row.addView(name, android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val disconnect = MaterialButton(activity)
            disconnect.text = "Desconectar"
            disconnect.setOnClickListener {
                // Launched on the activity's scope rather than this task's, so the button still
                // works after rendering has finished; the list reloads whatever the disconnect
                // returned.
                activity.scope.launch {
                    activity.apiClient.disconnectDevice(device.id, false)
                    activity.refreshSessions()
                }
            }
            row.addView(disconnect)
            binding.sessionsContainer.addView(row)
        }
        // The footer appears even when no devices are listed.
        binding.sessionsFooter.visibility = View.VISIBLE
    }
}

/** While a contact is typing, cycles the dots of its row's status line until clearAnimations cancels it. */
class TypingIndicatorTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        var step = 0
        while (true) {
            kotlinx.coroutines.delay(450)
            // The step runs 1, 2, 0, 1 and so on, so the dots shown are 2, 3, 1, 2; the first
            // update comes after 450 ms.
            step = (step + 1) % 3
            // statusText and typingMessageCount are read on every tick, and a null statusText
            // skips the update while the loop keeps running.
            activity.statusText?.text = "•".repeat(step + 1) + " escribiendo en WhatsApp (${activity.typingMessageCount} msj)..."
        }
    }
}

/** After the simulated burst: once the chat has gone quiet, the grouped summary is read out. */
class DelayedDemoPlaybackTask(val activity: MainActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        kotlinx.coroutines.delay(1500)
        // The check keeps a playback that is already running from being toggled off.
        if (!activity.playing) {
            activity.togglePlayback()
        }
    }
}
