package listeners

/**
 * Returns the Google client id from the public config, or null when it could not be fetched.
 */
suspend fun fetchApiDataTask(activity: app.evvario.android.ui.MainActivity): String? =
    activity.apiClient.fetchGoogleClientId()
