package app.auth.remote

import app.summary.LocalSummary

// The JSON models that the request bodies send and parse (Gson leaves null fields out).

data class ChatMessage(val sender: String?, val text: String, val mediaId: String? = null) {
    companion object {
        @JvmStatic fun withText(message: ChatMessage, text: String): ChatMessage = message.copy(text = text)
    }
}

data class TicketAttachment(val fileName: String?, val base64: String?, val fileSize: Long?)

data class SupportTicketRequest(val subject: String?, val description: String?, val screenshots: List<TicketAttachment>?)

data class PaymentVerifyRequest(val provider: String?, val paymentId: String?, val orderId: String?, val receipt: String?)

data class PaymentVerifyResponse(val status: String?, val paid: Boolean?, val plan: String?, val monthlyLimit: Int?)

data class UserProfile(
    val email: String? = null,
    val name: String? = null,
    val photoUrl: String? = null,
    val plan: String? = null,
    val monthlyLimit: Int? = null,
    val used: Int? = null
)

data class AuthResponse(val token: String?, val user: UserProfile?, val error: String?)

data class PublicConfig(val googleClientId: String?)

data class SummarizeResponse(
    val audioScript: String?,
    val summaryBullets: List<String>?,
    val calendarTitle: String?,
    val calendarStartIso: String?,
    val calendarLocation: String?,
    val urgency: String?,
    val transcription: String?,
    val detectedMedia: String?,
    val suggestedReplies: List<String>?
)

data class Device(val id: String?, val name: String?)

data class Ticket(val subject: String?, val description: String?, val status: String?)

data class DevicesResponse(val devices: List<Device>?)

data class InboxResponse(val summaries: List<LocalSummary>?)

data class TicketsResponse(val tickets: List<Ticket>?)

data class TicketResponse(val ticket: Ticket?)
