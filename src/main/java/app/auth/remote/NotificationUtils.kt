package app.auth.remote

import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.evvario.android.service.EvvaRioNotificationListenerService
import app.speech.ExtractedAudio
import java.security.MessageDigest

/**
 * Fingerprints and "seen" marks for captured WhatsApp messages and voice notes, and replies sent
 * through the RemoteInput action of the contact's WhatsApp notification.
 */
object NotificationUtils {
    // The most recent marks, oldest first; the store's hash log keeps them across restarts.
    private val seen = LinkedHashSet<String>()

    private fun remember(key: String) = synchronized(seen) {
        seen.remove(key)
        seen.add(key)
        if (seen.size > 600) seen.remove(seen.first())
    }

    private fun isSeen(key: String) = synchronized(seen) { key in seen }

    @JvmStatic
    fun buildFingerprint(sender: String?, contact: String, text: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("${contact.trim().lowercase()}|${sender?.trim().orEmpty()}|${text.trim()}".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic fun markTextSeen(hash: String) = remember("text:$hash")

    @JvmStatic fun isTextSeen(hash: String) = isSeen("text:$hash")

    @JvmStatic fun markFingerprintSeen(itemKey: String) = remember("audio:$itemKey")

    @JvmStatic fun isFingerprintSeen(itemKey: String) = isSeen("audio:$itemKey")

    @JvmStatic fun recordScriptSeen(script: String) = remember("script:$script")

    /** The length and the first 120 characters, as the batch job compares audios. */
    @JvmStatic fun buildItemKey(audio: ExtractedAudio): String = "${audio.base64Data.length}:${audio.base64Data.take(120)}"

    /** Fills the reply field of the contact's active WhatsApp notification; false when none offers one. */
    @JvmStatic
    fun sendReply(context: Context, contactName: String, text: String): Boolean {
        val service = EvvaRioNotificationListenerService.instance ?: return false
        for (sbn in service.chatNotifications(contactName)) {
            val action = sbn.notification.actions?.firstOrNull { !it.remoteInputs.isNullOrEmpty() } ?: continue
            val results = Bundle()
            action.remoteInputs.forEach { results.putCharSequence(it.resultKey, text) }
            val fillIn = Intent()
            RemoteInput.addResultsToIntent(action.remoteInputs, fillIn, results)
            try {
                action.actionIntent.send(context, 0, fillIn)
                return true
            } catch (e: Exception) { /* try the next notification */ }
        }
        return false
    }
}
