package listeners

import app.evvario.android.ui.MainActivity

// Logs in with the given credentials.

suspend fun syncCredentialsTask(
    activity: MainActivity,
    username: String,
    password: String
): Result<*> {
    // Returns the login Result unchanged; callers handle success and failure.
    return activity.apiClient.login(username, password)
}
