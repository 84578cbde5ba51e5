/*
 * Downloads an image with OkHttp, decodes it into a bitmap and sets it on the ImageView on the
 * main thread. If anything fails, it shows a generated initials avatar instead. ImageLoader wraps
 * loadImage as a launchable suspend lambda. The download itself runs on the caller's dispatcher.
 */
package listeners

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImage(imageUrl: String?, avatarName: String?, imageView: android.widget.ImageView?){
    try{
        val bitmap = run{
            val client = okhttp3.OkHttpClient()
            val builder = okhttp3.Request.Builder()
            // A null URL becomes an empty string, which OkHttp rejects with an exception; the
            // catch below then routes to the avatar.
            builder.url(imageUrl?:"")
            builder.header("User-Agent", "Mozilla/5.0 SampleApp-Android")
            val request = builder.build()
            // use closes the response. A non-success status, a missing body or undecodable bytes
            // all yield a null bitmap.
            client.newCall(request).execute().use { response ->
                if(response.isSuccessful) {
                    val stream = response.body?.byteStream()
                    stream?.let{ str ->
                        android.graphics.BitmapFactory.decodeStream(str) }
                }
                else null
            }
        }
        if(bitmap != null){
            withContext(Dispatchers.Main){
                imageView?.setImageBitmap(bitmap)
            }
            // Returning here skips the avatar fallback once a real image is shown.
            return
        }
    }
    catch(e: Exception){
    }

    // Fall back to a generated initials avatar when the download fails
    if(!avatarName.isNullOrBlank()){
        // With a blank or null name, the view is left unchanged.
        val avatar = listeners.AvatarBitmaps.createInitialsBitmap(sizePx = 140, name = avatarName)
        withContext(Dispatchers.Main){
           imageView?.setImageBitmap(avatar)
        }
    }
}

/** What Java constructs and launches: a suspend CoroutineScope.() -> Unit, i.e. a Function2 that launch accepts. */
class ImageLoader(val imageUrl: String?, val avatarName: String?, val imageView: android.widget.ImageView?, c: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = loadImage(imageUrl, avatarName, imageView)
}
