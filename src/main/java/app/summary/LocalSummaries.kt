package app.summary

/**
 * Lets Kotlin callers build a LocalSummary with named arguments (Java constructors take none):
 * the calendar fields, detectedMedia and suggestedReplies stay at their defaults, isRead false.
 */
fun LocalSummary(id: String, senderName: String?, audioScript: String, summaryBullets: List<String>, createdAt: Long, summaryDepth: String, urgency: String, transcription: String?, isGroup: Boolean): LocalSummary =
    LocalSummary(id, senderName, audioScript, summaryBullets, createdAt, summaryDepth, urgency, transcription, isGroup, 0x800)
