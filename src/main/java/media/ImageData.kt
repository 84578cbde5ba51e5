package media

/** A picture captured from a WhatsApp notification, as base64 JPEG. */
data class ImageData(val base64Data: String)
