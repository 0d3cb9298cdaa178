package app.media2

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import app.tasks2.MediaChangeNotifier

/**
 * Watches one media collection ([target]) and tells the notifier of each change: "insert" with the
 * row's gallery (bucket) id while the changed row exists, "delete" once it is gone, "update" for a
 * change to the collection itself.
 */
class MediaObserver(
    private val notifier: MediaChangeNotifier,
    private val mediaType: Int,
    handler: Handler
) : ContentObserver(handler) {
    var target: Uri? = null

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val changed = uri ?: target
        val id = changed?.lastPathSegment?.toLongOrNull()
        val collection = target
        if (id == null || collection == null) {
            notifier.notifyChange(changed, "update", null, null, mediaType)
            return
        }
        var galleryId: Long? = null
        notifier.context.contentResolver.query(
            collection, arrayOf(MediaStore.MediaColumns.BUCKET_ID), "${MediaStore.MediaColumns._ID}=?", arrayOf(id.toString()), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                galleryId = cursor.getLong(0)
            }
        }
        notifier.notifyChange(changed, if (galleryId != null) "insert" else "delete", id, galleryId, mediaType)
    }
}
