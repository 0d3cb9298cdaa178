package ai.calvalia.friend

import ai.calvalia.proxy.ProxyServer
import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * The app's Application: the process-wide instance and the main-thread handler that the
 * background tasks post to.
 */
class FriendApplication : Application() {
    @JvmField
    var handler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        ai.calvalia.friend.core.common.utils.AppUtils2.application = this
        handler = Handler(Looper.getMainLooper())
        // Keeps the notification listener bound: DispatchRunnable kind 0 asks for a rebind every 10 s.
        handler!!.post(DispatchRunnable(this, 0))
        // Posted notifications go on to the watch.
        ai.calvalia.friend.notificationcenter.NotificationCenter.addListener(
            ai.calvalia.friend.notificationcenter.WatchNotificationForwarder.instance)
        ProxyServer.instance.start()
        // Screen changes are reported over MQTT (mode 0) and time the background-run check (mode 1).
        screenstate.ScreenStateCenter.addListener(ScreenStateHandler(this))
        screenstate.ScreenStateCenter.addListener(ScreenStateHandler())
        // The SCREEN_ON/OFF/USER_PRESENT receiver that feeds ScreenStateCenter.
        androidx.compose.foundation.lazy.layout.y0_2(this).i()
        // Foreground and background changes are reported over MQTT (running_status).
        registerActivityLifecycleCallbacks(AppRunningStatusMonitor(this, MultiCaseLambda(0)))
        app.background.BackgroundVoiceChannels.createVoiceChannel(this)
        toast.ToastManager.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: FriendApplication
    }
}
