package listeners

/**
 * Returns fetchPages' Result unchanged, so callers must check it for failure.
 */
suspend fun fetchApiDataTask(activity: app.evvario.android.ui.MainActivity): kotlin.Result<List<app.items.item.User>> =
    activity.apiClient.fetchPages()
