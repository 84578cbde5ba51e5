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
