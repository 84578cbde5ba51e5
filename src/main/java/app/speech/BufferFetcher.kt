package app.speech

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Base64
import app.auth.remote.NotificationUtils
import java.io.File
import java.io.InputStream

/**
 * Reads WhatsApp voice notes, newest first: from the folder the user granted (a document tree), or
 * else from the voice-note folders found on the device. The folder mixes every chat, so notes that
 * were already sent are skipped.
 */
object BufferFetcher {
    private val MIME_TYPES = mapOf("opus" to "audio/ogg", "ogg" to "audio/ogg", "m4a" to "audio/mp4", "aac" to "audio/aac",
        "mp3" to "audio/mpeg", "amr" to "audio/amr", "wav" to "audio/wav")

    private class Note(val name: String, val modified: Long, val open: () -> InputStream?)

    @JvmStatic
    fun isAudioFileName(name: String?): Boolean = name != null && name.substringAfterLast('.', "").lowercase() in MIME_TYPES

    // MainActivity writes the granted tree to both of SessionPreferences' stores; this is the plain one.
    private fun treeUri(context: Context): Uri? = context.getSharedPreferences("evvario_session_core", Context.MODE_PRIVATE)
        .getString("evvario_wa_audio_tree_uri", null)?.let(Uri::parse)

    @JvmStatic
    fun hasFolderAccess(context: Context): Boolean {
        val tree = treeUri(context) ?: return false
        return context.contentResolver.persistedUriPermissions.any { it.uri == tree && it.isReadPermission }
    }

    /** Granted, and the tree can be listed. */
    @JvmStatic
    fun isFolderVerified(context: Context): Boolean = hasFolderAccess(context) && try {
        val tree = treeUri(context)!!
        context.contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)),
            null, null, null, null)?.use { true } ?: false
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun detectFolders(context: Context): ArrayList<File> {
        val root = Environment.getExternalStorageDirectory()
        return arrayListOf(
            "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Voice Notes",
            "WhatsApp/Media/WhatsApp Voice Notes",
            "WhatsApp Business/Media/WhatsApp Business Voice Notes"
        ).map { File(root, it) }.filterTo(ArrayList()) { it.isDirectory }
    }

    @JvmStatic
    fun createFolderPickerIntent(context: Context): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

    /** The newest [count] voice notes not sent before. */
    @JvmStatic
    fun fetch(context: Context, count: Int): List<ExtractedAudio> {
        val notes = try {
            val tree = treeUri(context)
            if (tree != null && hasFolderAccess(context)) treeNotes(context, tree) else fileNotes(context)
        } catch (e: Exception) {
            emptyList()
        }
        return notes.sortedByDescending { it.modified }.asSequence()
            .mapNotNull { note ->
                try {
                    note.open()?.use { ExtractedAudio(Base64.encodeToString(it.readBytes(), Base64.NO_WRAP), MIME_TYPES[note.name.substringAfterLast('.').lowercase()], note.name) }
                } catch (e: Exception) {
                    null
                }
            }
            .filter { !NotificationUtils.isFingerprintSeen(NotificationUtils.buildItemKey(it)) }
            .take(count).toList()
    }

    // The folder's notes and those of its subfolders (one per week), except Sent and Private.
    private fun fileNotes(context: Context): List<Note> = detectFolders(context).flatMap { folder ->
        listOf(folder) + folder.listFiles(AudioFileFilter(0)).orEmpty()
    }.flatMap { dir -> dir.listFiles(AudioFileFilter(3)).orEmpty().map { file -> Note(file.name, file.lastModified()) { file.inputStream() } } }

    private fun treeNotes(context: Context, tree: Uri): List<Note> {
        val notes = ArrayList<Note>()
        fun walk(documentId: String, depth: Int) {
            val columns = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED)
            context.contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(tree, documentId), columns, null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getString(0)
                    val name = c.getString(1).orEmpty()
                    if (c.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR) {
                        if (depth == 0 && !name.equals("Sent", true) && !name.equals("Private", true)) walk(id, 1)
                    } else if (isAudioFileName(name)) {
                        notes += Note(name, c.getLong(3)) { context.contentResolver.openInputStream(DocumentsContract.buildDocumentUriUsingTree(tree, id)) }
                    }
                }
            }
        }
        walk(DocumentsContract.getTreeDocumentId(tree), 0)
        return notes
    }
}
