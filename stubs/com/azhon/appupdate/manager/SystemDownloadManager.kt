/*
 * Stand-in for the azhon AppUpdate library's system-DownloadManager downloader (the library is not
 * served by the registry): enqueues, queries and removes android.app.DownloadManager tasks, and
 * keeps the task id in an MMKV store.
 */
package com.azhon.appupdate.manager

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.tencent.mmkv.MMKV
import java.io.File

class SystemDownloadManager(context: Context) {
    private val system = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** A task's state as DownloadManager reports it. */
    class Snapshot(val status: Int, val reason: Int, val bytesDownloaded: Long, val totalBytes: Long)

    /** The stored task id and flags. */
    class Store(val kv: Any) {
        fun clear() = (kv as MMKV).clearAll()
    }

    val store = Store(MMKV.defaultMMKV())

    @Volatile
    var cancelled = false

    fun enqueue(target: File, url: String): Long =
        system.enqueue(DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(target)))

    fun query(id: Long): Snapshot? {
        system.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            if (cursor == null || !cursor.moveToFirst()) return null
            fun long(column: String) = cursor.getColumnIndex(column).let { if (it < 0) -1L else cursor.getLong(it) }
            return Snapshot(long(DownloadManager.COLUMN_STATUS).toInt(), long(DownloadManager.COLUMN_REASON).toInt(),
                long(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR), long(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        }
    }

    fun remove(target: File, id: Long) {
        system.remove(id)
        target.delete()
    }
}
