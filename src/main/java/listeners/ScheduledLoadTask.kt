package listeners

/**
 * fastPath selects fetchApiDataTask, otherwise loadApiDataTask, and neither result is returned.
 */
suspend fun scheduledLoadTask(fastPath: Boolean, activity: app.evvario.android.ui.MainActivity)
{
    // Both loads are bounded to 2500 ms
    if(fastPath) {
        A2.t_2.q(2500L) {
            w0.fetchApiDataTask(activity = activity)
        }
    }
    else{
        A2.t_2.q(2500L) {
            w0.loadApiDataTask(activity = activity)
        }
    }
}
