/*
 * Application start-up that empties the cache directories and cancels this app's notifications on
 * first launch, when the version code changes, or when the crashed_last_run flag is set, then
 * installs a CrashHandler ahead of the previous default uncaught-exception handler.
 */
package app.evvario.android

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import crash.CrashHandler
import util.clearDir

/**
 * Clase Application de EvvaRio.
 * Tras una actualización o un cierre por error limpia las cachés y las notificaciones pendientes,
 * e instala el manejador global de excepciones.
 */
class EvvaRioApp : Application() {
    companion object {
        const val NO_PACKAGE_INFO_FLAGS = 0
    }

    override fun onCreate() {
        super.onCreate()

        try {
            val prefs = getSharedPreferences("evvario_housekeeping", Context.MODE_PRIVATE)
            val packageInfo = packageManager.getPackageInfo(packageName, NO_PACKAGE_INFO_FLAGS)
            // longVersionCode exists only from API 28; older devices use the int versionCode,
            // widened so it compares with the stored Long.
            val currentVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            // The -1 default never equals a real version code, so the first launch also takes the
            // cleanup branch.
            val lastVersion = prefs.getLong("last_version_code", -1L)
            val crashedLastRun = prefs.getBoolean("crashed_last_run", false)

            if (lastVersion != currentVersion || crashedLastRun) {
                // Limpieza de caches y archivos
                clearDir(cacheDir)
                externalCacheDir?.let { clearDir(it) }
                clearDir(codeCacheDir)
                
                try {
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancelAll()
                } catch (e: Throwable) {}

                prefs.edit()
                    .putLong("last_version_code", currentVersion)
                    .putBoolean("crashed_last_run", false)
                    .apply()
            }
        } catch (e: Throwable) {}

        // The previous handler is captured before it is replaced and handed to CrashHandler, so it
        // is not discarded.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this, defaultHandler))
    }
}
