package crash

import android.content.Context

/**
 * Manejador global de excepciones.
 * Marca crashed_last_run para que el próximo arranque limpie las cachés, y pasa la excepción
 * al manejador que había antes.
 */
class CrashHandler(
    private val context: Context,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            // commit(), no apply(): el proceso termina enseguida.
            context.getSharedPreferences("evvario_housekeeping", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("crashed_last_run", true)
                .commit()
        } catch (e: Throwable) {}
        previous?.uncaughtException(thread, error)
    }
}
