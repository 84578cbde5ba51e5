package listeners

/**
 * Waits 250 ms, then starts voice input with the given key and requestId.
 */
suspend fun delayedUpdateTask(activity: app.evvario.android.ui.MainActivity, key: String?, requestId: String?)
{
    kotlinx.coroutines.delay(250)
    activity.startVoiceInput(key, requestId)
}
