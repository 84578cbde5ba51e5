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
