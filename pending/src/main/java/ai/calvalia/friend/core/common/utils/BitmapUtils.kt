/*
 * Uploads a bitmap and loads an image into a bitmap. Both are suspend calls that log any Exception
 * under the tag BitmapUtils and return null instead of throwing.
 */
package ai.calvalia.friend.core.common.utils

import ai.calvalia.friend.core.shared.network.service.ImageService
import android.graphics.Bitmap
import androidx.compose.runtime.internal.i_2
import coil3.request.g_2
import coil3.toBitmap
import app.gc.Multiplexer
import io.reactivex.rxjava3.exceptions.AppLog
import java.util.concurrent.atomic.AtomicInteger

object BitmapUtils {
    private val atomicInteger = AtomicInteger()

    /**
     * Returns whatever ImageService.uploadImage gives for the name "shot", or null if the upload
     * throws.
     */
    suspend fun shotUrl(bitmap: Bitmap, format: Bitmap.CompressFormat): String? =
        try {
            ImageService.uploadImage("shot", bitmap, format)
        } catch (e: Exception) {
            AppLog.error("BitmapUtils", "fail to upload image", e)
            null
        }

    suspend fun toBitmap(): Bitmap? {
        // Without an application set on AppUtils2 there is no context to build the loader from, so
        // this returns null before trying.
        val appCtx = AppUtils2.application ?: return null
        return try {
            val imageLoader = Multiplexer(appCtx).build()
            val requestBuilder = i_2(appCtx)
            requestBuilder.c = null
            g_2.a(requestBuilder)
            val request = requestBuilder.a()
            val result = imageLoader.execute(request)
            result.image?.toBitmap()
        } catch (t: Exception) {
            AppLog.error("BitmapUtils", "Coil download failed", t)
            null
        }
    }
}
