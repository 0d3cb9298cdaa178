/*
 * Keeps the floating window alive as a foreground service. onCreate creates a notification channel
 * on Android O and later, posts the notification from buildNotification, registers receiver for
 * the show and hide actions, and calls j6_2.b if overlay permission is granted. onStartCommand
 * repeats that permission check on every start and returns START_STICKY. onDestroy unregisters the
 * receiver and then hides the window through FloatingWindowManager, logging failures instead of
 * throwing.
 */
package ai.calvalia.friend.floatwindow.service

import ai.calvalia.friend.floatwindow.manager.FloatingWindowManager
import ai.calvalia.friend.floatwindow.receiver.FloatingWindowReceiver

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import callback.HideFloatingWindowCallback

import com.google.android.gms.internal.mlkit_vision_common.j6_2
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.xiaomi.push.service.a0_2

import compat.PlatformCompat

import io.flutter.plugin.platform.e
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * 悬浮窗前台服务
 * 运行悬浮窗服务
 */
class FloatingWindowService : Service() {

    /**
     * The same instance is registered in onCreate and must be the one passed to unregisterReceiver
     * in onDestroy.
     */
    private val receiver = FloatingWindowReceiver()

    override fun onCreate() {
        super.onCreate()
        AppLog.info("FloatingWindowService", "FloatingWindowService onCreate")
        // Only these two actions reach receiver; the system filters out other broadcasts.
        val intentFilter = IntentFilter().apply {
            addAction("ai.calvalia.friend.SHOW_FLOATING_WINDOW")
            addAction("ai.calvalia.friend.HIDE_FLOATING_WINDOW")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a0_2.k()
            val notificationChannel = PlatformCompat.newNotificationChannel()
            PlatformCompat.configureChannel(notificationChannel)
            PlatformCompat.completeChannelSetup(notificationChannel)
            // The channel must exist before a notification that uses it is posted below. Creating
            // it again with the same id on a later onCreate is allowed and does not add a second
            // channel.
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                notificationChannel
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            e.k(this, buildNotification())
        } else {
            startForeground(1001, buildNotification())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PlatformCompat.registerReceiverCompat(this, receiver, intentFilter)
        } else {
            registerReceiver(receiver, intentFilter)
        }
        // If permission is missing, nothing is shown here. The same check runs in every
        // onStartCommand, so a later start after permission is granted can still show the window.
        if (Settings.canDrawOverlays(this)) {
            j6_2.b(this)
        }
    }

    private fun buildNotification(): Notification {
        val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformCompat.notificationBuilder(this)
        } else {
            Notification.Builder(this)
        }

        return notificationBuilder.apply {
            setContentTitle("悬浮窗服务")
            setContentText("正在运行悬浮窗服务")
            setSmallIcon(android.R.drawable.ic_dialog_info)
            // Priority only matters before Android O; from O on, the channel's importance decides.
            setPriority(Notification.PRIORITY_LOW)
            // Ongoing stops the user from swiping the notification away while the service runs.
            setOngoing(true)
        }.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means the service can be started but not bound.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        AppLog.info("FloatingWindowService", "FloatingWindowService onStartCommand")
        if (Settings.canDrawOverlays(this)) {
            j6_2.b(this)
        }
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // can deliver a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.info("FloatingWindowService", "FloatingWindowService onDestroy")
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. The catch lets onDestroy carry on so the window is still hidden.
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            AppLog.error("FloatingWindowService", "注销广播接收器失败: ${e.message}")
        }
        AppLog.info("FloatingWindowHelper", "hideFloatingWindow")
        try {
            FloatingWindowManager.hide(this, HideFloatingWindowCallback())
            AppLog.info("FloatingWindowHelper", "悬浮窗隐藏成功")
        } catch (e: Exception) {
            AppLog.error("FloatingWindowHelper", "隐藏悬浮窗失败: ${e.message}")
        }
    }

}
