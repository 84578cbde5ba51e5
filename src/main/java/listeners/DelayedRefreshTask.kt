package listeners

/**
 * Waits 350 ms, then starts voice input with contactFilter and contactPhone as read after the
 * wait.
 */
suspend fun delayedRefreshTask(activity: app.evvario.android.ui.MainActivity)
{
    kotlinx.coroutines.delay(350)
    activity.startVoiceInput(activity.contactFilter, activity.contactPhone)
}
