package listeners

import android.widget.Toast
import app.auth.remote.AuthResponse
import app.evvario.android.ui.MainActivity
import kotlinx.coroutines.withTimeoutOrNull

// Google login or email login with a timeout, falling back to the email
// login when the Google login fails.

suspend fun linkWithTimeoutTask(
    token: String?,
    activity: MainActivity,
    email: String,
    name: String
) {
    // Null if this first attempt exceeds 10 seconds.
    var result = withTimeoutOrNull(10_000L) {
        googleOrEmailLoginTask(token, activity, email, name)
    }
    // Retry only after a non-blank token was rejected; without a token, googleOrEmailLoginTask
    // already tried the email login.
    if (result != null && result.isFailure && !token.isNullOrBlank()) {
        // Google login failed: log in with the email and name
        result = withTimeoutOrNull(8_000L) {
            emailLoginTask(activity, email, name)
        }
    }
    // Null after a timeout in either attempt, so the offline message can take up to 18 seconds.
    if (result == null) {
        // Timed out
        Toast.makeText(activity, "Sin conexión. Entraste con $email y se sincroniza después.", Toast.LENGTH_LONG).show()
    } else {
        result.fold(
            onSuccess = { value ->
                // The login stored the token and the account.
                val user = (value as AuthResponse).user
                Toast.makeText(activity, "Cuenta conectada: ${user?.name ?: email}", Toast.LENGTH_SHORT).show()
            },
            onFailure = {
                Toast.makeText(activity, "Entraste con $email. Se sincroniza cuando haya conexión.", Toast.LENGTH_LONG).show()
            }
        )
    }
}

/** The block that Java hands to showAnimatedTitle: a suspend () -> Unit, i.e. a Function1 taking the Continuation. */
class LinkWithTimeoutTask(val token: String?, val activity: app.evvario.android.ui.MainActivity, val email: String, val name: String, c: kotlin.coroutines.Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = linkWithTimeoutTask(token, activity, email, name)
}
