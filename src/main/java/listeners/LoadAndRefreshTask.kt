package listeners

suspend fun loadAndRefreshTask(activity: app.evvario.android.ui.MainActivity)
{
    val helper = activity.apiClient
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO){
        app.auth.remote.fetchGoogleClientId(helper)
    }

    // Runs only after the IO fetch finishes, back on the caller's dispatcher.
    activity.startSyncTask()
}
