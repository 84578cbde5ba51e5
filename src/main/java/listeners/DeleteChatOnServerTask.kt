package listeners

/**
 * Deletes the contact on the server once before any summary, and skips summaries whose id starts
 * with "demo_".
 */
suspend fun deleteChatOnServer(activity: app.evvario.android.ui.MainActivity, contactName: String?, summaryIds: List<String>){
    activity.apiClient.deleteContact(contactName)
    summaryIds.forEach { id ->
        if(!id.startsWith("demo_")) {
            activity.apiClient.deleteInboxSummary(id) }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class DeleteChatOnServerTask(val activity: app.evvario.android.ui.MainActivity, val contactName: String?, val summaryIds: List<String>, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = deleteChatOnServer(activity, contactName, summaryIds)
}
