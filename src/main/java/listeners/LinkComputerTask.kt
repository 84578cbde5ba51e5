package listeners

import android.widget.Toast
import app.evvario.android.ui.MainActivity

// Links the account using a pairing code.

suspend fun linkComputerTask(activity: MainActivity, code: String) {
    val result = activity.apiClient.approvePairing(code)
    // Sessions are refreshed only after a successful link; a failure just shows the error.
    result.fold(
        onSuccess = { response ->
            Toast.makeText(activity, "✓ $response", Toast.LENGTH_LONG).show()
            // Refresh after linking
            activity.refreshSessions()
        },
        onFailure = { error ->
            Toast.makeText(activity, "Error al vincular: ${error.message}", Toast.LENGTH_LONG).show()
        }
    )
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class LinkComputerTask(val activity: app.evvario.android.ui.MainActivity, val code: String, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = linkComputerTask(activity, code)
}
