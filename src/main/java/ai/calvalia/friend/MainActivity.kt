package ai.calvalia.friend

import com.valtenix.device_watch.DeviceWatchPlugin
import app.dispatch.DeviceBudsPlugin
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
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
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
import com.sensorsdata.analytics.sensorsanalyticsflutterplugin.SensorsAnalyticsFlutterPlugin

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
                // The location request shows and hides its usage dialog on this channel.
                "requestLocationPermission" -> GlobalScope.launch(Dispatchers.Main) {
                    result.success(LocationPermissionHelper.requestLocationPermission())
                }
                else -> result.notImplemented()
            }
        }
        // The VOICE_CALL broadcast reaches Dart as handleVoiceCall / handleEndVoiceCall (receiver
        // kind 0), each background-run check result as onBackgroundRunStateChanged.
        androidx.core.content.ContextCompat.registerReceiver(this, voiceCallReceiver,
            android.content.IntentFilter(transfer.CallStateNotifier.ACTION_VOICE_CALL), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
        LocationPermissionHelper.methodChannel = appBridgeChannel
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, PERMISSION_CHANNEL)
            .setMethodCallHandler(app.permissions.PermissionChannelHandler())
        app.background.BackgroundRunDetector.callbacks.add(backgroundRunListener)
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

    private val voiceCallReceiver = MultiplexBroadcastReceiver(this, 0)
    private val backgroundRunListener = app.background.BackgroundRunListener(BackgroundCheckReporter(this)::reportBackgroundResult)

    override fun onDestroy() {
        app.background.BackgroundRunDetector.callbacks.remove(backgroundRunListener)
        unregisterReceiver(voiceCallReceiver)
        super.onDestroy()
    }

    /** The system's answer to the location request (1001) and to the notification request (2003). */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            1001 -> LocationPermissionHelper.locationRequestJob?.let {
                LocationPermissionHelper.locationRequestJob = null
                it.complete(granted)
            }
            2003 -> LocationPermissionHelper.pendingResult?.let {
                LocationPermissionHelper.pendingResult = null
                // Denied without a rationale to offer: the system will not ask again.
                val permanentlyDenied = !granted && permissions.isNotEmpty() &&
                    !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                it.success(mapOf("granted" to granted, "permanentlyDenied" to permanentlyDenied))
            }
        }
    }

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
        const val PERMISSION_CHANNEL = "ai.calvalia.friend/permission"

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
            ::FlutterShokzConnectPlugin,
            ::DeviceWatchPlugin,
            ::DeviceBudsPlugin,
            ::SensorsAnalyticsFlutterPlugin,
        )
    }
}
