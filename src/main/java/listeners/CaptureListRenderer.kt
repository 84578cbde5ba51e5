package listeners

import kotlinx.coroutines.withContext

/**
 * Captures run one at a time and in order on IO, and a null result adds nothing to ticketAttachments.
 */
suspend fun captureListRenderer(uris: List<android.net.Uri>, activity: app.evvario.android.ui.MainActivity)
{
    uris.forEach{ uri ->
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            (PhotoCaptureTask(activity, uri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> app.auth.remote.TicketAttachment?)(this)
        }?.let{ ticketAttachment ->
            activity.ticketAttachments.add(ticketAttachment)
        }
    }

    // The dialog refresh is skipped when callback is null, but the captured items stay in
    // ticketAttachments.
    val callback = activity.ticketDialog
    callback?.let{ dialog ->
        val tvCount = dialog.findViewById<android.widget.TextView>(app.evvario.android.R.id.tv_count)
        val tvLabel: android.view.View? = dialog.findViewById<android.widget.TextView>(app.evvario.android.R.id.tv_label)
        val evidenceList = dialog.findViewById<android.widget.LinearLayout>(app.evvario.android.R.id.evidence_list)
        renderCaptures(activity, tvCount, tvLabel, evidenceList)
    }
}

/** Redraws the ticket dialog's capture count, its "remove" link and the list of ticketAttachments. */
fun renderCaptures(activity: app.evvario.android.ui.MainActivity, tvCount: android.widget.TextView?, tvLabel: android.view.View?, evidenceList: android.widget.LinearLayout?)
{
    run{
        val total = activity.ticketAttachments.size

            // Shows the running total against a fixed maximum of 3.
            tvCount?.let{ it.text = "$total de 3 capturas" }
            tvLabel?.visibility = if(total > 0)android.view.View.VISIBLE else android.view.View.GONE
            // Rows are rebuilt from ticketAttachments each time, so earlier rows are not duplicated.
            evidenceList?.removeAllViews()

            if(total > 0){
                evidenceList?.visibility = android.view.View.VISIBLE

                activity.ticketAttachments.forEachIndexed{ index, attachment ->
                    val itemText = android.widget.TextView(activity).apply{
                        // A null fileSize shows as 0 KB, and integer division rounds down, so 1500
                        // bytes shows as 1 KB.
                        text = "\uD83D\uDCCE Captura #${index + 1}: ${attachment.fileName} (${(attachment.fileSize?:0L) / 1024} KB)"
                        textSize = 11.5f
                        setTextColor(android.graphics.Color.parseColor("#475569"))
                        setPadding(4,2,4,2)
                    }
                    evidenceList?.addView(itemText)
                }
            }
            else{
                evidenceList?.visibility = android.view.View.GONE
            }
    }
}


/** The ticket dialog's capture list refresh that SpeechRateClickListener runs after clearing the captures. */
class CaptureListUpdater(val activity: app.evvario.android.ui.MainActivity, val count: android.widget.TextView?, val clearLink: android.view.View?,
                         val list: android.widget.LinearLayout?) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() = renderCaptures(activity, count, clearLink, list)
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class CaptureListRenderer(val uris: List<android.net.Uri>, val activity: app.evvario.android.ui.MainActivity, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = captureListRenderer(uris, activity)
}
