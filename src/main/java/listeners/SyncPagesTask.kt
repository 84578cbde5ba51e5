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
