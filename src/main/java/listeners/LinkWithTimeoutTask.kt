package listeners

import android.widget.Toast
import app.auth.remote.AuthResponse
import app.evvario.android.ui.MainActivity
import kotlinx.coroutines.withTimeoutOrNull

// Token check or login with a timeout, falling back to a login
// with the credentials when the token check fails.

suspend fun linkWithTimeoutTask(
    token: String?,
    activity: MainActivity,
    username: String,
    password: String
) {
    // Null if this first attempt exceeds 10 seconds.
    var result = withTimeoutOrNull(10_000L) {
        retryLinkTask(token, activity, username, password)
    }
    // Retry only after a non-blank token was rejected; without a token, retryLinkTask already
    // tried login.
    if (result != null && result.isFailure && !token.isNullOrBlank()) {
        // Token check failed: log in with the credentials
        result = withTimeoutOrNull(8_000L) {
            syncCredentialsTask(activity, username, password)
        }
    }
    // Null after a timeout in either attempt, so the offline message can take up to 18 seconds.
    if (result == null) {
        // Timed out
        Toast.makeText(activity, "Sin conexión. Entraste con $username y se sincroniza después.", Toast.LENGTH_LONG).show()
    } else {
        result.fold(
            onSuccess = { value ->
                // The login stored the token and the account.
                val user = (value as AuthResponse).user
                Toast.makeText(activity, "Cuenta conectada: ${user?.name ?: username}", Toast.LENGTH_SHORT).show()
            },
            onFailure = {
                Toast.makeText(activity, "Entraste con $username. Se sincroniza cuando haya conexión.", Toast.LENGTH_LONG).show()
            }
        )
    }
}

/** The block that Java hands to showAnimatedTitle: a suspend () -> Unit, i.e. a Function1 taking the Continuation. */
class LinkWithTimeoutTask(val token: String?, val activity: app.evvario.android.ui.MainActivity, val username: String, val password: String, c: kotlin.coroutines.Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = linkWithTimeoutTask(token, activity, username, password)
}
