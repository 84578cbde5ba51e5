package listeners

import app.evvario.android.ui.MainActivity

// Logs in with the given email and name.

suspend fun emailLoginTask(
    activity: MainActivity,
    email: String,
    name: String
): Result<*> {
    // Returns the login Result unchanged; callers handle success and failure.
    return activity.apiClient.login(email, name)
}
