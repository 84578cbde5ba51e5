package listeners

import app.evvario.android.ui.MainActivity

// Logs in with the Google ID token, or by email when there is none.

suspend fun googleOrEmailLoginTask(
    token: String?,
    activity: MainActivity,
    email: String,
    name: String
): Result<*> {
    // A blank token counts as missing, so whitespace-only tokens also go to login.
    return if (!token.isNullOrBlank()) {
        activity.apiClient.loginWithGoogle(token)
    } else {
        // No token: log in with the credentials instead.
        activity.apiClient.login(email, name)
    }
}
