package listeners

import app.auth.remote.UserProfile
import app.evvario.android.ui.MainActivity

// Payment status check without user feedback.

suspend fun validateStatusTask(activity: MainActivity) {
    // Failures and null success values return silently with no user feedback.
    val result = activity.apiClient.verifyPayment("MERCADOPAGO", null, null, null)

    // A paid answer stores the plan and refreshes its view.
    val status = result.getOrNull()
    if (status?.paid == true) {
        activity.apiClient.saveUser(null, UserProfile(plan = status.plan, monthlyLimit = status.monthlyLimit))
        activity.updatePlanState()
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class ValidateStatusTask(val activity: app.evvario.android.ui.MainActivity, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = validateStatusTask(activity)
}
