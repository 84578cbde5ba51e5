/*
 * Fetches the Google client id on IO, ignores the result, then starts the sync task.
 */
package listeners

suspend fun loadAndRefreshTask(activity: app.evvario.android.ui.MainActivity)
{
    val apiClient = activity.apiClient
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO){
        apiClient.fetchGoogleClientId()
    }

    activity.startSyncTask()
}
