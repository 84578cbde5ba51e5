/*
 * Wraps a short pause followed by voice input as a coroutine body that Java code can construct and
 * launch.
 */
package listeners

/**
 * Waits 350 ms, then starts voice input with replyContact and pendingReply as read after the
 * wait.
 */
suspend fun startVoiceRecognitionTask(activity: app.evvario.android.ui.MainActivity)
{
    kotlinx.coroutines.delay(350)
    activity.startVoiceInput(activity.replyContact, activity.pendingReply)
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class StartVoiceRecognitionTask(val activity: app.evvario.android.ui.MainActivity, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * delay is cancellable, so cancelling the job during the wait stops it before startVoiceInput
     * runs.
     */
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = startVoiceRecognitionTask(activity)
}
