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
        ProxyServer.instance.start()
        // Screen changes are reported over MQTT (mode 0) and time the background-run check (mode 1).
        screenstate.ScreenStateCenter.addListener(ScreenStateHandler(this))
        screenstate.ScreenStateCenter.addListener(ScreenStateHandler())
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
