package listeners

import app.evvario.android.ui.MainActivity

// Payment status check without user feedback.

suspend fun validateStatusTask(activity: MainActivity) {
    // Failures and null success values return silently with no user feedback.
    val result = activity.apiClient.checkPaymentStatus("MERCADOPAGO", null, null, null)

    // A non-null success value never has the expected type
    if (result.isSuccess && result.getOrNull() != null) {
        throw ClassCastException()
    }
}
