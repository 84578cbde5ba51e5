/*
 * Processes one contact's buffered chat notifications after a delay and turns them into a stored
 * summary and a shown notification. The run method waits, then holds a per-contact lock in
 * service.processingKeys while processBatch works. processBatch drops greeting-only batches older
 * than a minute, skips a batch identical to the last one, and gathers voice audios, pending
 * retries and an optional image. It then either builds a local video summary or calls
 * service.apiClient.summarize, with a Spanish fallback text on failure. All cross-job state lives
 * in maps on the service and is keyed by contact.
 */
package batch

import android.content.Intent
import app.evvario.android.service.EvvaRioNotificationListenerService
import app.chat.ChatUtils
import kotlinx.coroutines.delay
import media.ImageData
import notification.NotificationHelper
import app.auth.remote.ChatMessage
import app.auth.remote.ExtraAudioPayload
import app.auth.remote.NotificationUtils
import app.auth.remote.RequestException
import app.speech.BufferFetcher
import app.speech.ExtractedAudio
import app.summary.LocalSummary
import app.summary.LocalSummaryStore

/**
 * The messages list is shared with whoever created the job and is cleared here once a batch is
 * consumed. The timestamp is saved as the contact's last post time, and isGroup controls autoplay
 * and is stored on each summary.
 */
class NotificationBatchJob(
    private val delayMillis: Long,
    private val service: EvvaRioNotificationListenerService,
    private val contact: String,
    private val messages: MutableList<ChatMessage>,
    private val imageData: ImageData?,
    private val timestamp: Long,
    private val isGroup: Boolean
) {
    // Skips audios whose length and first 120 characters match one already collected
    private fun addDistinct(list: MutableList<ExtractedAudio>, item: ExtractedAudio?) {
        if (item == null) return
        val currentHeader = item.base64Data.take(120)
        val currentSize = item.base64Data.length
        // Example: two audios of 5000 characters each with identical first 120 characters count as
        // the same, even if later bytes differ, so the second one is dropped. Each check scans the
        // whole list.
        if (list.any { it.base64Data.length == currentSize && it.base64Data.take(120) == currentHeader }) {
            return
        }
        list.add(item)
    }

    suspend fun run() {
        // messages is read only after this wait, so anything added to the same list in the
        // meantime joins this batch.
        delay(delayMillis)
        
        // Prevent parallel processing race conditions for the same contact
        while (service.processingKeys.contains(contact)) {
            // The wait polls every 250 ms and has no timeout, so it lasts as long as another job
            // holds this contact's key.
            delay(250)
        }
        
        // The key is added before the try, so the finally block releases it even when processBatch
        // throws or the coroutine is cancelled.
        service.processingKeys.add(contact)
        try {
            service.pendingJobs.remove(contact)
            // The count is published after this contact's job is removed, so it reflects only the
            // jobs still waiting.
            EvvaRioNotificationListenerService.setActiveChats(service.pendingJobs.size)
            
            try {
                // The intent is limited to this app's package. A broadcast failure is swallowed so
                // that processing still happens.
                service.sendBroadcast(Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(service.packageName).putExtra("extra_buffer_contact", contact).putExtra("extra_buffer_count", 0))
            } catch (e: Exception) { /* ignore */ }

            processBatch()
        } finally {
            service.processingKeys.remove(contact)
        }
    }

    private suspend fun processBatch() {
        // An empty list does nothing more, beyond the zero-count broadcast already sent by run.
        if (messages.isEmpty()) return

        // 1) Consolidate messages from all sources
        val messagesToProcess = messages.toList()
        // These are snapshots taken before the maps are cleared below. An attachment already
        // stored on the service wins over the image passed to this job.
        val activeAudios = service.pendingAudios[contact]?.toList() ?: emptyList()
        val attachment = service.attachments[contact] ?: imageData

        // Buffered audios count as a voice notice even when no message text looks like one.
        val hasVoiceNotice = messagesToProcess.any { EvvaRioNotificationListenerService.isVoiceNotice(it.text) } || activeAudios.isNotEmpty()
        val hasImageNotice = attachment != null
        
        // 2) Silence/Greeting debouncing
        val mergedText = ChatUtils.mergeMessages(messagesToProcess) as List<ChatMessage>
        
        // Greeting-only batches are kept in memory until the contact's first message is over 60 s
        // old. Example: first message at 0 s and job at 45 s gives diff 45000, so nothing is
        // cleared and the function returns. At 70 s the batch is discarded. A missing first time
        // yields a diff near 0, so the batch is kept.
        if (EvvaRioNotificationListenerService.isGreetingOnly(service, mergedText, hasVoiceNotice, hasImageNotice)) {
            val firstMsgTime = service.firstMessageTimes[contact] ?: System.currentTimeMillis()
            val diffMs = System.currentTimeMillis() - firstMsgTime
            if (diffMs > 60_000L) {
                messages.clear()
                service.firstMessageTimes.remove(contact)
                val pendingTime = service.lastAlertTimes.remove(contact) ?: System.currentTimeMillis()
                
                service.localStore.updateLastNotification(contact, pendingTime)
                for (m in messagesToProcess) {
                    // Each discarded message is fingerprinted by its plain text and marked both
                    // seen and processed, so it is not handled again.
                    val hash = NotificationUtils.buildFingerprint(sender = m.sender, contact = contact, text = m.text)
                    NotificationUtils.markTextSeen(hash)
                    LocalSummaryStore.markProcessedHash(service.localStore, hash)
                }
                try {
                    // The greeting is remembered with a null script. Store and broadcast errors
                    // are ignored.
                    service.localStore.appendChatMemory(contact, null, mergedText)
                    service.sendBroadcast(Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(service.packageName).putExtra("extra_buffer_count", 0))
                } catch (e: Exception) { /* ignore */ }
            }
            return
        }

        // Clear in-memory structures immediately
        messages.clear()
        // State is cleared before the duplicate check, so a repeated batch also discards its
        // buffered audios and attachment.
        service.firstMessageTimes.remove(contact)
        service.pendingAudios.remove(contact)
        service.attachments.remove(contact)
        val pendingTime = service.lastAlertTimes.remove(contact) ?: System.currentTimeMillis()

        // 3) Deduplication against previous processed batch
        val batchKey = messagesToProcess.joinToString("|") { if (it.mediaId.isNullOrBlank()) it.text else "${it.text}#${it.mediaId}" }
        val previousBatchKey = service.lastBatchKeys[contact]
        // The same message texts (with their mediaId, if any) in the same order as the last
        // processed batch skip all further work. Only the status broadcast is sent.
        if (batchKey == previousBatchKey) {
            service.sendBroadcast(Intent("app.evvario.android.ACTION_BUFFERING_STATUS").setPackage(service.packageName).putExtra("extra_buffer_count", 0))
            return
        }

        // Update tracking to this batch
        service.localStore.updateLastNotification(contact, pendingTime)
        for (m in messagesToProcess) {
            // Voice notices get a second fingerprint that includes mediaId, so two voice notes
            // with the same placeholder text stay distinct. The plain-text fingerprint is also
            // marked, matching the form used in the greeting path.
            val normalizedContentForVoice = if (EvvaRioNotificationListenerService.isVoiceNotice(m.text) && !m.mediaId.isNullOrBlank()) {
                "${m.text}#${m.mediaId}"
            } else {
                m.text
            }
            val textHash = NotificationUtils.buildFingerprint(sender = m.sender, contact = contact, text = normalizedContentForVoice)
            NotificationUtils.markTextSeen(textHash)
            LocalSummaryStore.markProcessedHash(service.localStore, textHash)

            val fallbackTextHash = NotificationUtils.buildFingerprint(sender = m.sender, contact = contact, text = m.text)
            NotificationUtils.markTextSeen(fallbackTextHash)
            LocalSummaryStore.markProcessedHash(service.localStore, fallbackTextHash)
        }
        
        // The key is stored before the server call, so an identical batch arriving later is
        // skipped even if this request fails.
        service.lastBatchKeys[contact] = batchKey
        service.lastPostTimes[contact] = timestamp

        // 4) Collect the voice note audios
        val audioCountInBatch = messagesToProcess.count { EvvaRioNotificationListenerService.isVoiceNotice(it.text) }
        // Example: no voice texts but buffered audios gives a range of 1 to 6, so 1 is expected.
        // Nine voice texts give 6. With no voice at all, 0 is expected and nothing is fetched.
        val expectedAudios = audioCountInBatch.coerceIn(if (hasVoiceNotice) 1 else 0, 6)
        
        val fetchedAudios = mutableListOf<ExtractedAudio>()
        
        // a) Active audios from buffer
        activeAudios.forEach { addDistinct(fetchedAudios, it) }

        // b) Look up audios from the contact's notifications
        if (hasVoiceNotice && fetchedAudios.size < expectedAudios) {
            EvvaRioNotificationListenerService.findVoiceNotesFrom(service, contact).forEach { addDistinct(fetchedAudios, it) }
        }

        // c) Fetch from the audio buffer, retrying while audios are missing
        if (hasVoiceNotice && fetchedAudios.size < expectedAudios) {
            // This loop makes at most two attempts. Example: 3 expected and 1 collected requests 2
            // from the buffer.
            for (attempt in 1 until 3) {
                val toFetch = (expectedAudios - fetchedAudios.size).coerceIn(1, 6)
                BufferFetcher.fetch(service, toFetch).forEach { addDistinct(fetchedAudios, it) }
                if (fetchedAudios.size >= expectedAudios) break
                
                // Wait briefly before checking the notifications again
                delay(120)
                EvvaRioNotificationListenerService.findVoiceNotesFrom(service, contact).forEach { addDistinct(fetchedAudios, it) }
                if (fetchedAudios.size >= expectedAudios) break
            }
        }
        
        // At most six audios are sent, and each is marked seen by its item key.
        val finalAudios = fetchedAudios.take(6)
        for (audio in finalAudios) {
            NotificationUtils.markFingerprintSeen(NotificationUtils.buildItemKey(audio))
        }
        
        val firstAudio = finalAudios.firstOrNull()
        // The first audio travels as the main audio. The rest go as extra payloads in the same
        // order.
        val extraAudios = finalAudios.drop(1).map { ExtraAudioPayload(it.base64Data, it.mimeType) }

        // 5) Merge any pending retries with current messages
        val mergedMessages = (service.localStore.popPendingRetry(contact) as List<ChatMessage>).let { pending ->
            if (pending.isEmpty()) {
                messagesToProcess
            } else {
                pending.plus(messagesToProcess).distinctBy { "${it.sender}|${it.text}|${it.mediaId ?: ""}" }
            }
        }
        val batchMessages = ChatUtils.mergeMessages(mergedMessages) as List<ChatMessage>
        
        val muted = service.localStore.isMuted(contact)

        val textOnlyMode = service.sessionPrefs.securePrefs.getBoolean("evvario_text_only_mode", false)
        val drivingModeActive = service.sessionPrefs.securePrefs.getBoolean("evvario_driving_mode_active", false)
        // Muting, text-only mode, or driving mode in a group disables autoplay. Groups also need
        // evvario_play_groups.
        val effectiveAutoPlay = service.sessionPrefs.securePrefs.getBoolean("evvario_auto_play", true) && !muted && !textOnlyMode && !(drivingModeActive && isGroup)
        // Example: a group chat with auto_play true, not muted, text-only off, driving off and
        // play_groups false does not autoplay.
        val autoPlay = if (isGroup) {
            effectiveAutoPlay && service.sessionPrefs.securePrefs.getBoolean("evvario_play_groups", false)
        } else {
            effectiveAutoPlay
        }
        
        // The image is sent only when recognition is enabled. hasImageNotice still counts the
        // attachment either way, which affects the video check and the fallback texts.
        val imageToSend = if (service.sessionPrefs.securePrefs.getBoolean("evvario_image_recognition", false)) attachment else null
        
        // 6) VIDEO SHORT-CIRCUIT
        val onlyVideoNotices = !hasVoiceNotice && firstAudio == null && attachment == null && batchMessages.isNotEmpty() && 
            batchMessages.all { EvvaRioNotificationListenerService.isVideoNotice(service, it.text) }

        if (onlyVideoNotices) {
            // Example: "🎥 Video (0:12)" and "mirá esto" leave "mirá esto" as the caption. With no
            // caption left, the plain sentence is used.
            val extractedText = batchMessages.map { it.text }
                .filter { !it.startsWith("Video") && !it.startsWith("🎥 Video") && !it.contains("🎥 Video (") }
                .joinToString(" ")
                .trim()
            
            val videoSummary = if (extractedText.isBlank()) {
                "$contact te envió un video."
            } else {
                "$contact te envió un video diciendo: $extractedText"
            }

            // The generated text is recorded as seen before it is stored and shown.
            NotificationUtils.recordScriptSeen(videoSummary)
            
            // Storage or inbox errors are swallowed, and the notification below is still shown.
            try {
                service.localStore.appendChatMemory(contact, videoSummary, batchMessages)
                service.localStore.addSummary(
                    LocalSummary(
                        id = "sum_video_${System.currentTimeMillis()}",
                        senderName = contact,
                        audioScript = videoSummary,
                        summaryBullets = listOf(videoSummary),
                        createdAt = System.currentTimeMillis(),
                        summaryDepth = service.sessionPrefs.summaryDepth,
                        urgency = "LOW",
                        transcription = "🎥 Video recibido",
                        isGroup = isGroup
                    )
                )
                service.notifyInboxUpdated()
            } catch (e: Exception) { /* ignore */ }

            NotificationHelper.showNotification(service.applicationContext, contact, videoSummary, null, null, null, "• $videoSummary", autoPlay)
            return
        }

        // 7) SERVER-SIDE REQUEST
        val summaryResult = service.apiClient.summarize(
            contactName = contact,
            messages = batchMessages,
            base64Audio = firstAudio?.base64Data,
            audioMimeType = firstAudio?.mimeType,
            base64Image = imageToSend?.base64Data,
            imageMimeType = if (imageToSend != null) "image/jpeg" else null,
            chatMemory = service.localStore.getChatMemory(8, contact) as List<ChatMessage>,
            extraAudios = extraAudios
        )

        // A summary is stored, remembered, announced and spoken, as the video and failure paths do.
        val summary = summaryResult.getOrNull()
        if (summary != null) {
            // Missing fields become empty, so storage and display never get null script, bullet or
            // reply lists.
            val script = summary.audioScript.orEmpty()
            val bullets = summary.summaryBullets.orEmpty()
            val replies = summary.suggestedReplies.orEmpty()
            NotificationUtils.recordScriptSeen(script)

            try {
                service.localStore.appendChatMemory(contact, script, batchMessages)
                // LocalSummary is built by position here, so the argument order has to match its
                // constructor.
                service.localStore.addSummary(
                    LocalSummary(
                        "sum_${System.currentTimeMillis()}", contact, script, bullets, System.currentTimeMillis(),
                        summary.calendarTitle, summary.calendarStartIso, summary.calendarLocation, service.sessionPrefs.summaryDepth,
                        summary.urgency ?: "NORMAL", summary.transcription, summary.detectedMedia, replies, isGroup, false
                    )
                )
                service.notifyInboxUpdated()
            } catch (e: Exception) { /* ignore */ }

            // Each bullet is prefixed with "• " and bullets are joined by newlines for the
            // expanded text.
            NotificationHelper.showNotification(service.applicationContext, contact, script, summary.calendarTitle, summary.calendarStartIso,
                summary.calendarLocation, bullets.joinToString("\n") { "• $it" }, autoPlay, replies)
        }

        // A failed result takes this path, independent of the success block above.
        val error = summaryResult.exceptionOrNull()
        if (error != null) {
            val typedError = error as? RequestException
            // quotaExceeded is true for any RequestException, whatever its code.
            val quotaExceeded = typedError != null
            val errorCode = typedError?.code
            val isGuestLimitReached = errorCode == "GUEST_LIMIT_REACHED"
            
            if (quotaExceeded) {
                service.notifyInboxUpdated()
            }

            try {
                // The retries were already popped above. This clear runs on failure, and its
                // errors are ignored.
                service.localStore.clearPendingRetry(contact)
            } catch (e: Exception) { /* ignore */ }

            try {
                // The batch is remembered with a null script so that later requests still see it
                // as chat memory.
                service.localStore.appendChatMemory(contact, null, batchMessages)
            } catch (e: Exception) { /* ignore */ }
            
            val textMessages = batchMessages.filter { !EvvaRioNotificationListenerService.isVoiceNotice(it.text) }
            val audioPreviewCount = batchMessages.count { EvvaRioNotificationListenerService.isVoiceNotice(it.text) }
            // Example: five text messages a to e give "b. c. d. e". If every message is a voice
            // notice, the last text is used, or "Nuevo mensaje" when there are none.
            val contentToPreview = if (textMessages.isEmpty()) {
                batchMessages.lastOrNull()?.text ?: "Nuevo mensaje"
            } else {
                textMessages.takeLast(4).joinToString(". ") { it.text }
            }
            
            // The first matching branch wins. Example: a RequestException with code
            // GUEST_LIMIT_REACHED on a batch with text hits the first branch and quotes the text,
            // because quotaExceeded is also true.
            val fallback = if (quotaExceeded && textMessages.isNotEmpty()) {
                "$contact dice: $contentToPreview"
            } else if (isGuestLimitReached && audioPreviewCount > 0) {
                "Nota de voz de $contact. Iniciá sesión gratis en EvvaRio para transcribir tus audios."
            } else if (isGuestLimitReached && hasImageNotice) {
                "Foto recibida de $contact. Iniciá sesión gratis en EvvaRio para describir imágenes."
            } else if (isGuestLimitReached) {
                "Mensaje de $contact. Iniciá sesión gratis en EvvaRio para activar tus 100 créditos mensuales."
            } else if (quotaExceeded && audioPreviewCount > 0) {
                "Nota de voz recibida de $contact. Alcanzaste el límite de IA de tu plan."
            } else if (quotaExceeded && hasImageNotice) {
                "Foto recibida de $contact. Alcanzaste el límite de IA de tu plan."
            } else if (quotaExceeded) {
                "Mensaje recibido de $contact. Alcanzaste el límite de IA de tu plan."
            } else if (audioPreviewCount > 0 && textMessages.isNotEmpty()) {
                "$contact te envió un audio y dice: $contentToPreview"
            } else if (audioPreviewCount > 0) {
                "Nota de voz recibida de $contact."
            } else {
                "$contact dice: $contentToPreview"
            }

            // The fallback is stored as a one-bullet NORMAL summary with no transcription, using
            // the same id scheme with a sum_fb_ prefix.
            try {
                service.localStore.addSummary(
                    LocalSummary(
                        id = "sum_fb_${System.currentTimeMillis()}",
                        senderName = contact,
                        audioScript = fallback,
                        summaryBullets = listOf(fallback),
                        createdAt = System.currentTimeMillis(),
                        summaryDepth = service.sessionPrefs.summaryDepth,
                        urgency = "NORMAL",
                        transcription = null,
                        isGroup = isGroup
                    )
                )
                service.notifyInboxUpdated()
            } catch (e: Exception) { /* ignore */ }

            // The fallback notification has no calendar data and keeps the autoplay setting
            // computed above.
            NotificationHelper.showNotification(service.applicationContext, contact, fallback, null, null, null, autoPlay = autoPlay)
        }
    }
}
