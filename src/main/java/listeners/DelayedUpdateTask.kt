package listeners

/**
 * Waits 250 ms, then starts voice input with the given key and requestId.
 */
suspend fun delayedUpdateTask(activity: app.evvario.android.ui.MainActivity, key: String?, requestId: String?)
{
    kotlinx.coroutines.delay(250)
    activity.startVoiceInput(key, requestId)
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class DelayedUpdateTask(val activity: app.evvario.android.ui.MainActivity, val key: String?, val requestId: String?, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = delayedUpdateTask(activity, key, requestId)
}
