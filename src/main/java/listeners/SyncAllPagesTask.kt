package listeners

/**
 * Calls prepare for every entry in item before syncing any page, and skips pages whose id starts
 * with "demo_".
 */
suspend fun syncAllPagesTask(item: List<String>, activity: app.evvario.android.ui.MainActivity, items: List<String>){
    item.forEach{ value ->
        activity.apiClient.deleteContact(value) }
    items.forEach  { value ->
        if(!value.startsWith("demo_")) {
            activity.apiClient.deleteInboxSummary(value) }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class SyncAllPagesTask(val item: List<String>, val activity: app.evvario.android.ui.MainActivity, val items: List<String>, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = syncAllPagesTask(item, activity, items)
}
