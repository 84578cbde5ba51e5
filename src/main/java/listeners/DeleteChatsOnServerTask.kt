package listeners

/**
 * Deletes every contact in contactNames on the server before any summary, and skips summaries
 * whose id starts with "demo_".
 */
suspend fun deleteChatsOnServer(contactNames: List<String>, activity: app.evvario.android.ui.MainActivity, summaryIds: List<String>){
    contactNames.forEach{ name ->
        activity.apiClient.deleteContact(name) }
    summaryIds.forEach  { id ->
        if(!id.startsWith("demo_")) {
            activity.apiClient.deleteInboxSummary(id) }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class DeleteChatsOnServerTask(val contactNames: List<String>, val activity: app.evvario.android.ui.MainActivity, val summaryIds: List<String>, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = deleteChatsOnServer(contactNames, activity, summaryIds)
}
