package listeners

import android.view.View
import app.evvario.android.ui.MainActivity

// Session refresh + setup status sync.

suspend fun sessionInitTask(activity: MainActivity) {
    // Login runs only when no token is stored and an email is saved; a blank token counts as
    // missing.
    val existingToken = activity.sessionPrefs.jwtToken
    if (existingToken.isNullOrBlank()) {
        val email = activity.sessionPrefs.userEmail
        if (!email.isNullOrBlank()) {
            // No stored token: log in again with the saved email.
            val storedEmail = activity.sessionPrefs.userEmail!!
            val name = activity.sessionPrefs.userName ?: "Usuario"
            activity.apiClient.login(storedEmail, name)
        }
    }

    // Refresh setup status from server
    val result = activity.apiClient.fetchCurrentUser()
    // On a failed fetch, neither the setup status nor the plan state is refreshed.
    if (result.isSuccess) {
        // Update the setup status UI after the refresh
        activity.updateSetupStatus()
        // Refresh the plan state while its view is shown
        if (activity.binding.planPanel.visibility == View.VISIBLE) {
            activity.updatePlanState()
        }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class SessionInitTask(val activity: app.evvario.android.ui.MainActivity, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = sessionInitTask(activity)
}
