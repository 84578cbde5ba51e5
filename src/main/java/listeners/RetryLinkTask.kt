package listeners

import app.evvario.android.ui.MainActivity

// Validates the stored token, or logs in when there is none.

suspend fun retryLinkTask(
    token: String?,
    activity: MainActivity,
    username: String,
    password: String
): Result<*> {
    // A blank token counts as missing, so whitespace-only tokens also go to login.
    return if (!token.isNullOrBlank()) {
        activity.apiClient.loginWithGoogle(token)
    } else {
        // No token: log in with the credentials instead.
        activity.apiClient.login(username, password)
    }
}
