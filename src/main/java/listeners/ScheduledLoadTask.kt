/*
 * Fetches the client id through fetchApiDataTask when fastPath is set, otherwise through
 * loadApiDataTask, and discards the result.
 */
package listeners

suspend fun scheduledLoadTask(fastPath: Boolean, activity: app.evvario.android.ui.MainActivity)
{
    // Both loads are bounded to 2500 ms
    if(fastPath) {
        // withTimeoutOrNull cancels the fetch and returns null rather than throwing.
        kotlinx.coroutines.withTimeoutOrNull(2500L) {
            fetchApiDataTask(activity = activity)
        }
    }
    else{
        kotlinx.coroutines.withTimeoutOrNull(2500L) {
            loadApiDataTask(activity = activity)
        }
    }
}
