package listeners

import android.widget.Toast
import app.auth.remote.UserProfile
import app.evvario.android.ui.MainActivity

// Mercado Pago payment status check.

suspend fun statusCheckTask(activity: MainActivity, pendingValue: String) {

    val result = activity.apiClient.verifyPayment("MERCADOPAGO", null, null, null)

    if (result.isSuccess) {
        // A paid answer stores the plan and shows it; anything else is still pending.
        val status = result.getOrThrow()
        if (status.paid == true) {
            activity.apiClient.saveUser(null, UserProfile(plan = status.plan, monthlyLimit = status.monthlyLimit))
            activity.updatePlanState()
            Toast.makeText(activity, "Pago acreditado: plan ${status.plan} activo", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, "Tu pago todavía está pendiente (${status.status})", Toast.LENGTH_LONG).show()
        }
    } else {
        // A failed Result always holds an exception, so every failure shows its message in a long
        // toast.
        result.exceptionOrNull()?.let { error ->
            Toast.makeText(activity, "Error al consultar estado: ${error.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class StatusCheckTask(val activity: app.evvario.android.ui.MainActivity, val pendingValue: String, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = statusCheckTask(activity, pendingValue)
}
