/*
 * Builds the ongoing, low-priority notification shown by services and reposts it when a service
 * reports a state change. buildNotification creates the notification channel on Android 8.0 and
 * later on every call, then builds a PendingIntent that opens MainActivity. It then builds the
 * notification on a fixed channel id with a fixed title. updateServiceState stores the running
 * flag per service name and reposts the notification under id 1001. The notification content does
 * not read the stored states.
 */
package app.service

import ai.calvalia.chatto.R
import ai.calvalia.friend.MainActivity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.xiaomi.push.service.a0_2
import compat.ApiCompat
import io.reactivex.rxjava3.exceptions.AppLog
import java.util.concurrent.ConcurrentHashMap

object ServiceNotificationManager {
    // Service状态跟踪
    private val serviceStates = ConcurrentHashMap<String, Boolean>()

    @JvmStatic
    fun buildNotification(service: Service): Notification {
        // 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a0_2.k()
            val channel = ApiCompat.createServiceChannel()
            ApiCompat.configureChannel(channel)
            ApiCompat.finalizeChannel(channel)
            // Runs on every call; registering a channel whose id already exists does not create a
            // second channel.
            val notificationManager = service.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
            AppLog.info("ServiceNotificationManager", "Notification channel created")
        }


        // 创建返回App的PendingIntent
        val intent = Intent(service, MainActivity::class.java)
        // The analytics hooks bracket getActivity with the same arguments, the second one also
        // receiving the resulting PendingIntent.
        PushAutoTrackHelper.hookIntentGetActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Request code 0 and the same intent each time give the same PendingIntent identity on
        // repeated builds; FLAG_IMMUTABLE sets the mutability that newer Android versions require.
        val pendingIntent =  PendingIntent.getActivity(
            service,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, service, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        // 构建通知
        return NotificationCompat.Builder(service, "calvalia_ai_service_channel")
            .setContentTitle("AI服务运行中")
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setColor(Color.TRANSPARENT)
            .build()
    }

    /**
     * The state is stored before the try, so it is kept even when building or posting the
     * notification fails.
     */
    @JvmStatic
    fun updateServiceState(
        service: Service,
        serviceName: String,
        isRunning: Boolean
    ) {
        AppLog.info("ServiceNotificationManager", "Update service state: $serviceName = $isRunning")

        // 更新状态
        serviceStates[serviceName] = isRunning

        // 更新通知
        try {
            val notificationManager = service.getSystemService(NotificationManager::class.java )
            val updatedNotification = buildNotification(service)
            // Posting again under the same id 1001 replaces the shown notification instead of
            // adding another.
            notificationManager.notify(1001, updatedNotification)
            PushAutoTrackHelper.onNotify(notificationManager, 1001, updatedNotification)

            AppLog.info("ServiceNotificationManager", "Notification updated")
        } catch (e: Exception) {
            // Failures are only logged, so callers never see an exception from this method.
            AppLog.error("ServiceNotificationManager", "Failed to update notification", e)
        }
    }
}
