package ai.calvalia.friend

import network.ConnectivityPlugin
import plugin.WakelockApi
import ai.calvalia.friend.audio.BluetoothScoManager
import ai.calvalia.friend.mqtt.MqttPlugin
import ai.calvalia.friend.core.shared.network.service.UserInfo
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.thread.YouzanPlugin
import bridge.SystemBridgePlugin
import com.example.flutter_bluetooth_classic.BluetoothPlugin
import com.example.flutter_vitasync_coder.FlutterVitasyncCoderPlugin
import com.example.flutter_vitasync_protocol.FlutterVitasyncProtocolPlugin
import com.ss.bytertc.engine.flutter.video.RTCVideoExtendPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import payment.PaymentPlugin
import com.fluttercandies.photo_manager.PhotoManagerPlugin
import com.fluttercandies.flutter_image_compress.ImageCompressPlugin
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
        // Dart asks for the headset's SCO route when a voice call starts and ends; the SCO state
        // events that BluetoothScoManager queues go to Dart on SCO_STATE_CHANNEL.
        appBridgeChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "startScoForCall" -> GlobalScope.launch(Dispatchers.Unconfined) {
                    val started = scoManager.init() && scoManager.startScoForCall()
                    mainHandler.post { result.success(started) }
                }
                "stopScoForCall" -> GlobalScope.launch(Dispatchers.Unconfined) {
                    val stopped = scoManager.stopScoForCall()
                    mainHandler.post { result.success(stopped) }
                }
                else -> result.notImplemented()
            }
        }
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, SCO_STATE_CHANNEL).setStreamHandler(object : EventChannel.StreamHandler {
            var job: Job? = null
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                job = GlobalScope.launch(Dispatchers.Unconfined) {
                    for (state in scoManager.eventChannel) mainHandler.post { events.success(state) }
                }
            }

            override fun onCancel(arguments: Any?) {
                job?.cancel()
            }
        })
    }

    val scoManager by lazy { BluetoothScoManager(applicationContext) }

    override fun onResume() {
        super.onResume()
        queryLoginStatusAsync(MultiCaseLambda(1))
    }

    /** Asks Dart for the login status; the answer reaches callback as a map (LoginStatusResult). */
    fun queryLoginStatusAsync(callback: TransferHost) {
        appBridgeChannel.invokeMethod("queryLoginStatus", null, LoginStatusResult(callback))
    }

    companion object {
        const val APP_BRIDGE_CHANNEL = "ai.calvalia.friend/app_bridge"
        const val SCO_STATE_CHANNEL = "ai.calvalia.friend/sco_state"

        /** Dart's user map (userId, nickName, phone, accessToken) as a UserInfo. */
        @JvmStatic
        fun toUserInfo(user: Map<*, *>): UserInfo = UserInfo(
            (user["userId"] as? Number)?.toLong() ?: user["userId"].toString().toLong(),
            user["nickName"] as String?,
            user["phone"] as String?,
            user["accessToken"] as String? ?: "",
        )

        /** Every plugin of the app, as Flutter's generated registrant lists them. */
        val PLUGINS: List<() -> FlutterPlugin> = listOf(
            ::SystemBridgePlugin,
            ::FlutterVitasyncCoderPlugin,
            ::FlutterVitasyncProtocolPlugin,
            ::BluetoothPlugin,
            ::YouzanPlugin,
            ::PaymentPlugin,
            ::RTCVideoExtendPlugin,
            ::SqflitePlugin,
            ::PhotoManagerPlugin,
            ::ImageCompressPlugin,
            ::MqttPlugin,
            ::ConnectivityPlugin,
            ::WakelockApi,
        )
    }
}
