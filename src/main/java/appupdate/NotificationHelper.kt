/*
 * Builds and posts the progress notification for an update download. createProgressBuilder
 * prepares an ongoing, non-auto-cancelling builder on the "appUpdate" channel from API 26 on, or
 * with an empty channel id before that. showProgress adds a progress bar and posts the
 * notification under an id taken from the download manager or 1011. It then reports the post to
 * PushAutoTrackHelper.
 */
package appupdate

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.azhon.appupdate.manager.DownloadManager
import com.azhon.appupdate.service.DownloadService
import com.google.android.gms.internal.mlkit_common.m
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object NotificationHelper {

    fun createProgressBuilder(
        service: DownloadService,
        smallIcon: Int,
        contentTitle: String?,
        message: String?,
    ): NotificationCompat.Builder {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m.h(null)
            NotificationCompat.Builder(service, "appUpdate")
        } else {
            NotificationCompat.Builder(service, "")
        }
        builder.setSmallIcon(smallIcon)
            .setContentTitle(contentTitle)
            .setWhen(System.currentTimeMillis())
            .setContentText(message)
            .setAutoCancel(false)
            .setOngoing(true)
        return builder
    }

    fun showProgress(
        service: DownloadService,
        smallIcon: Int,
        contentTitle: String?,
        message: String,
        progress: Int,
    ) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = createProgressBuilder(service, smallIcon, contentTitle, message)
        // A max of 100 with indeterminate false makes progress a percentage, so 40 fills 40% of
        // the bar.
        builder.setProgress(100, progress, false)
        val notification = builder.build()
        val downloadManager: DownloadManager? = m.h(null)
        // When no DownloadManager is available the id falls back to 1011. Posting again under the
        // same id replaces the earlier notification instead of adding another.
        val notificationId = downloadManager?.q ?: 1011
        manager.notify(notificationId, notification)
        PushAutoTrackHelper.onNotify(manager, notificationId, notification)
    }
}
