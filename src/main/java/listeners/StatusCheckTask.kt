package listeners

import android.widget.Toast
import app.evvario.android.ui.MainActivity

// Mercado Pago payment status check.

suspend fun statusCheckTask(activity: MainActivity, pendingValue: String) {

    val result = activity.apiClient.checkPaymentStatus("MERCADOPAGO", null, null, null)

    if (result.isSuccess) {
        // The returned value never has the expected type, so a success always fails here
        throw ClassCastException()
    } else {
        // A failed Result always holds an exception, so every failure shows its message in a long
        // toast.
        result.exceptionOrNull()?.let { error ->
            Toast.makeText(activity, "Error al consultar estado: ${error.message}", Toast.LENGTH_LONG).show()
        }
    }
}
