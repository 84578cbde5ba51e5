package listeners

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null imageUrl is requested as an empty string.
 */
suspend fun loadImage(imageUrl: String?, cacheKey: String?, imageView: android.widget.ImageView?){
    try{
        val bitmap = run{
            val client = F2.r_2(F2.q_2())
            val builder = F0.c_2()
            builder.B(imageUrl?:"")
            builder.p("User-Agent", "Mozilla/5.0 SampleApp-Android")
            val request = builder.b()
            // An exception, a failed response or an undecodable body all lead to the avatar
            // fallback below.
            val response = client.a(request).c()
            if(response.c()) {
                val stream = response.g?.c()?.o()
                stream?.let{ str ->
                    android.graphics.BitmapFactory.decodeStream(str) }
            }
            else null
        }
        if(bitmap != null){
            withContext(Dispatchers.Main){
                w0.imageBitmapSetter(imageView = imageView, bitmap = bitmap)
            }
            // Returning here keeps the fallback avatar from replacing a downloaded image.
            return
        }
    }
    catch(e: Exception){
    }

    // Fall back to a generated initials avatar when the download fails
    if(!cacheKey.isNullOrBlank()){
        val avatar = listeners.AvatarBitmaps.createInitialsAvatar(sizeDp = 140, Nombre = cacheKey)
        withContext(Dispatchers.Main){
           w0.imageBitmapApplier(imageView = imageView, bitmap = avatar)
        }
    }
}
