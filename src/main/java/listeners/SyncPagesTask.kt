package listeners

/**
 * Calls prepare once with key before any page is synced, and skips pages whose id starts with
 * "demo_".
 */
suspend fun syncPagesTask(activity: app.evvario.android.ui.MainActivity, key: String?, items: List<String>){
    activity.apiClient.deleteContact(key)
    items.forEach { value ->
        if(!value.startsWith("demo_")) {
            activity.apiClient.deleteInboxSummary(value) }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class SyncPagesTask(val activity: app.evvario.android.ui.MainActivity, val key: String?, val items: List<String>, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = syncPagesTask(activity, key, items)
}
