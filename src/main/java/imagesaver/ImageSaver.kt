package imagesaver

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a save-to-gallery call with where the image went. With [isUseCursor] the saved row is
 * looked up to answer its file path, else the content uri itself is the answer.
 */
class ImageSaver(private val context: Context, private val result: MethodChannel.Result) {
    var isUseCursor = true

    fun saveImage(uri: Uri) {
        var answer = uri.toString()
        if (isUseCursor) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(0) ?: answer
                }
            }
        }
        result.success(answer)
    }
}
