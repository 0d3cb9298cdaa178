package ai.calvalia.friend

import ai.calvalia.friend.mqtt.MqttPlugin
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import bridge.SystemBridgePlugin
import com.example.flutter_vitasync_coder.FlutterVitasyncCoderPlugin
import com.example.flutter_vitasync_protocol.FlutterVitasyncProtocolPlugin
import com.ss.bytertc.engine.flutter.video.RTCVideoExtendPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import sqlite.channel.SqflitePlugin

/**
 * The launcher activity: its engine registers every plugin of the app, and it owns the channel
 * on which the app's own events reach Dart.
 */
class MainActivity : FlutterActivity() {
    lateinit var appBridgeChannel: MethodChannel

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    val context: Context
        get() = this

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // As Flutter's generated registrant does, a plugin that fails to load is logged and skipped.
        for (plugin in PLUGINS) {
            try {
                flutterEngine.plugins.add(plugin())
            } catch (e: Throwable) {
                Log.e("GeneratedPluginRegistrant", "Error registering plugin $plugin", e)
            }
        }
        appBridgeChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, APP_BRIDGE_CHANNEL)
    }

    companion object {
        const val APP_BRIDGE_CHANNEL = "ai.calvalia.friend/app_bridge"

        /** Every plugin of the app, as Flutter's generated registrant lists them. */
        val PLUGINS: List<() -> FlutterPlugin> = listOf(
            ::SystemBridgePlugin,
            ::FlutterVitasyncCoderPlugin,
            ::FlutterVitasyncProtocolPlugin,
            ::RTCVideoExtendPlugin,
            ::SqflitePlugin,
            ::MqttPlugin,
        )
    }
}
