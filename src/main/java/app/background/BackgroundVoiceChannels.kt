/*
 * Registers a notification channel on API 26 and later. A non-null result from a0_2.d logs and
 * returns early. Otherwise a0_2.c supplies a channel object, seven a0_2 calls each receive it in
 * order, and only then is it registered with the manager.
 */
package app.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.xiaomi.push.service.a0_2

import io.reactivex.rxjava3.exceptions.AppLog

/**
 * 通知频道配置
 *
 * 负责创建Android通知频道，配置高优先级语音通话专用频道
 */
abstract class BackgroundVoiceChannels {
    
    companion object {
        /**
         * 创建高优先级语音通话通知频道（Android 8.0 及以上），频道已存在时跳过
         * 
         * @param context 应用上下文
         */
        @JvmStatic
        fun createVoiceChannel(context: Context) {
            // NotificationChannel exists only from API 26, so older devices skip the whole body.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                
                // 检查通知频道是否已存在
                val existingChannel = a0_2.d(notificationManager)
                if (existingChannel != null) {
                    AppLog.info("BackgroundVoiceNotificationManager", "通知渠道已存在")
                    return
                }
                
                a0_2.k()
                
                // 创建基础渠道
                val channel: NotificationChannel = a0_2.c()
                
                // 设置渠道属性
                a0_2.x(channel)
                a0_2.y(channel)
                a0_2.z(channel)
                a0_2.A(channel)
                a0_2.B(channel)
                a0_2.C(channel)
                // Keep these calls before createNotificationChannel: once a channel is registered,
                // the system ignores later changes to most settings on this object.
                a0_2.D(channel)
                
                // 注册渠道到系统
                notificationManager.createNotificationChannel(channel)
                
                AppLog.debug("BackgroundVoiceNotificationManager", "高优先级语音通话通知渠道创建成功")
            }
        }
    }
}
