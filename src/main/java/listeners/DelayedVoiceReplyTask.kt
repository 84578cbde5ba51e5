package listeners

/**
 * Waits 250 ms, then starts voice input with the given contactName and suggestedReply.
 */
suspend fun delayedVoiceReplyTask(activity: app.evvario.android.ui.MainActivity, contactName: String?, suggestedReply: String?)
{
    kotlinx.coroutines.delay(250)
    activity.startVoiceInput(contactName, suggestedReply)
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class DelayedVoiceReplyTask(val activity: app.evvario.android.ui.MainActivity, val contactName: String?, val suggestedReply: String?, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = delayedVoiceReplyTask(activity, contactName, suggestedReply)
}
