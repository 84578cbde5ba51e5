/*
 * Fetches the Google client id on IO and returns it, or null.
 */
package listeners

suspend fun loadApiDataTask(activity: app.evvario.android.ui.MainActivity):String?
{
    val apiClient = activity.apiClient
    return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO){
        apiClient.fetchGoogleClientId()
    }
}
