/*
 * Bridges a Flutter app to a Bluetooth earbud SDK. Dart sends commands over the method channel
 * "device_buds/methods" to scan, connect, run a firmware over-the-air update and send raw frames.
 * Results and state changes go back over the "device_buds/events" stream as maps that always carry
 * "type" and "timestamp". The handlers share mutable state: the scanner and callback pair, the
 * scannedDevices map, connectedDevice, the OtaManager, and the saved OTA file path, firm name and
 * listener. The intended order is scan, then connect, which builds the OtaManager, then startOta,
 * with confirmOtaConfig or cancelOtaConfig only accepted while otaConfigPending is true.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bes.bessdk.service.base.BesServiceConfig
import com.bes.sdk.device.HmDevice
import com.bes.sdk.ota.RemoteOTAConfig
import com.bes.sdk.utils.DeviceProtocol
import com.bes.sdk.utils.OTAStatus

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import io.reactivex.rxjava3.exceptions.AppLog

import app.bluetooth2.BluetoothScanner
import app.config.ServiceConfigDefaults
import app.gc.DeviceConnector
import bes.ota.OtaManager
import state.DeviceFileManager

/**
 * One plugin instance holds all of the state. Engine attach creates the channels, and activity
 * attach supplies the Activity that scanning, connecting and startOta refuse to run without.
 */
class DeviceBudsPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware {
    lateinit var methodChannel: MethodChannel
    lateinit var eventChannel: EventChannel
    /**
     * Null until Dart listens and after it cancels. Every send method uses a safe call, so events
     * raised while nobody listens are dropped without error.
     */
    @JvmField var eventSink: EventChannel.EventSink? = null
    lateinit var context: Context
    /**
     * Set on attach and reattach and cleared on final detach. It stays unchanged during a
     * config-change detach, so it can briefly point at the old Activity.
     */
    var activity: Activity? = null
    /**
     * The scanner and its callback are kept as a pair because stopScan must receive the same
     * callback that startScan registered.
     */
    var scanManager: BluetoothScanner? = null
    var scanCallback: ScanListener? = null
    /**
     * Fallback protocol for connectDevice when the scanned device's e is null. Each scanDevices
     * call overwrites it.
     */
    @JvmField var defaultProtocol: DeviceProtocol = DeviceProtocol.PROTOCOL_SPP

    // OTA 服务
    var otaService: OtaManager? = null
    @JvmField var connectedDevice: HmDevice? = null
    /**
     * Gate for confirmOtaConfig and cancelOtaConfig. This class only ever sets it back to false.
     */
    @JvmField var otaConfigPending = false
    /**
     * Saved by startOta so that confirmOtaConfig can rebuild the same RemoteOTAConfig without Dart
     * resending the path.
     */
    var otaFilePath: String? = null
    var firmName: String? = null
    var otaStatusListener: OtaCallbackAdapter? = null
    @JvmField var otaProgress = -1

    /**
     * EventSink calls must run on the platform main thread, so scan and device state events are
     * posted through this handler.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the device id string that Dart later passes to connectDevice. Nothing in this class
     * adds entries, so a connect succeeds only for ids placed here by other code.
     */
    @JvmField val scannedDevices = mutableMapOf<String, HmDevice>()

    companion object {
        @JvmStatic
        fun sendConnectionError(plugin: DeviceBudsPlugin, error: String) {
            plugin.eventSink?.success(
                mapOf(
                    "type" to "connectionError",
                    "error" to error,
                    "timestamp" to System.currentTimeMillis(),
                )
            )
        }

        @JvmStatic
        fun sendDeviceConnected(plugin: DeviceBudsPlugin, device: HmDevice?) {
            plugin.eventSink?.success(
                mapOf(
                    "type" to "deviceConnected",
                    "device" to mapOf(
                        "deviceId" to (device?.a ?: device?.b ?: "unknown"),
                        "deviceName" to (device?.d ?: "Unknown"),
                        "rssi" to (device?.c ?: 0),
                        "isConnected" to true,
                    ),
                    "timestamp" to System.currentTimeMillis(),
                )
            )
        }

        @JvmStatic
        fun sendOtaSuccess(plugin: DeviceBudsPlugin) {
            plugin.eventSink?.success(
                mapOf(
                    "type" to "otaSuccess",
                    "timestamp" to System.currentTimeMillis(),
                )
            )
        }
    }

    /**
     * Uses the same a-then-b fallback for deviceId as sendDeviceConnected, so Dart can match
     * disconnect events to earlier connect events.
     */
    fun sendDeviceDisconnected(device: HmDevice) {
        eventSink?.success(
            mapOf(
                "type" to "deviceDisconnected",
                "deviceId" to (device.a ?: device.b ?: "unknown"),
                "timestamp" to System.currentTimeMillis(),
            )
        )
    }

    fun sendOtaError(state: String) {
        eventSink?.success(
            mapOf(
                "type" to "otaError",
                "state" to state,
                "timestamp" to System.currentTimeMillis(),
            )
        )
    }

    /**
     * Carries free-text progress messages for display, separate from otaError, which signals
     * failure.
     */
    fun sendOtaStateMessage(message: String) {
        eventSink?.success(
            mapOf(
                "type" to "otaStateMessage",
                "message" to message,
                "timestamp" to System.currentTimeMillis(),
            )
        )
    }

    /**
     * The channel names here must match the strings used on the Dart side, or calls and events
     * never arrive. The application context is kept because it outlives any Activity.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "device_buds/methods")
        methodChannel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "device_buds/events")
        eventChannel.setStreamHandler(this)
        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin attached to engine")
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin attached to activity")
    }

    /**
     * The activity is deliberately not cleared here, because
     * onReattachedToActivityForConfigChanges replaces it shortly after.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin detached from activity for config changes")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin reattached to activity after config changes")
    }

    override fun onDetachedFromActivity() {
        activity = null
        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin detached from activity")
    }

    /**
     * Only the latest listener is kept. A second onListen replaces the earlier sink.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Log.d("DeviceBudsPlugin", "Event channel listener attached")
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        Log.d("DeviceBudsPlugin", "Event channel listener cancelled")
        eventSink = null
    }

    /**
     * Handlers are unhooked first so that no new call can recreate state during teardown. After
     * that the scan is stopped and OTA is disconnected, the latter only when a device is recorded.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        eventSink = null

        scanCallback?.let {
            scanManager?.stopScan(it)
        }
        scanManager = null
        scanCallback = null

        if (connectedDevice != null) {
            otaService?.let {
                it.disconnect()
            }
        }
        otaService = null
        connectedDevice = null
        // Clearing the map means that after a reattach, Dart must scan again before connectDevice
        // can find any id.
        scannedDevices.clear()

        Log.d("DeviceBudsPlugin", "DeviceBudsPlugin detached from engine")
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "scanDevices" -> {
                // Defaults to "spp" when the argument is missing. Matching is case-insensitive, so
                // "BLE" selects BLE, and an unknown value such as "xyz" falls through to SPP.
                val protocol = call.argument<String>("protocol") ?: "spp"
                try {
                    Log.d("DeviceBudsPlugin", "Starting device scan with protocol: $protocol")

                    // Fails early because BluetoothScanner is constructed from the Activity.
                    // Reaching activity!! below without this check would throw.
                    if (activity == null) {
                        Log.e("DeviceBudsPlugin", "Activity is null, cannot start scan")
                        result.error("NO_ACTIVITY", "Activity context is required for scanning", null)
                        return
                    }

                    val devProtocol = when (protocol.lowercase()) {
                        "ble" -> DeviceProtocol.PROTOCOL_BLE
                        "usb" -> DeviceProtocol.PROTOCOL_USB
                        "spp" -> DeviceProtocol.PROTOCOL_SPP
                        else -> DeviceProtocol.PROTOCOL_SPP
                    }

                    // Stored before scanning so that a later connect to a device without its own
                    // protocol uses the protocol of this scan.
                    defaultProtocol = devProtocol

                    // Stop any existing scan
                    scanCallback?.let {
                        // Stopping the old callback first keeps it from staying registered with
                        // the previous scanner once both fields are replaced.
                        scanManager?.stopScan(it)
                    }

                    scanCallback = ScanListener(this)
                    // A fresh scanner is created on every call rather than reused.
                    val scanner = BluetoothScanner(activity!!)
                    scanManager = scanner
                    scanCallback?.let {
                        // The let re-reads scanCallback, which was assigned just above, so
                        // startScan always runs here. Found devices go to DeviceFoundHandler,
                        // which gets this plugin.
                        scanner.startScan(it, DeviceFoundHandler(this))
                    }

                    // The scan state task is posted with code 0 here and code 1 in stopScan.
                    mainHandler.post(ScanStateTask(0, this))

                    // True only means the scan was started. Devices arrive later through the
                    // handler.
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error starting scan", e)
                    result.error("SCAN_ERROR", e.message, null)
                }
            }

            "stopScan" -> {
                try {
                    Log.d("DeviceBudsPlugin", "Stopping device scan")
                    scanCallback?.let {
                        scanManager?.stopScan(it)
                    }
                    // Nulling both fields makes a repeated stopScan, or a later teardown, a no-op
                    // instead of a second stopScan call.
                    scanManager = null
                    scanCallback = null

                    mainHandler.post(ScanStateTask(1, this))

                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error stopping scan", e)
                    result.error("STOP_SCAN_ERROR", e.message, null)
                }
            }

            "connectDevice" -> {
                // Checked before the try so that a missing id reports INVALID_PARAMS rather than
                // CONNECT_ERROR.
                val deviceId = call.argument<String>("deviceId")

                if (deviceId == null) {
                    result.error("INVALID_PARAMS", "Device ID is required", null)
                    return
                }

                try {
                    Log.d("DeviceBudsPlugin", "Connecting to device: $deviceId")

                    if (activity == null) {
                        Log.e("DeviceBudsPlugin", "Activity is null, cannot connect")
                        result.error("NO_ACTIVITY", "Activity context is required for connection", null)
                        return
                    }

                    // Look up device in scanned devices
                    val targetDevice = scannedDevices[deviceId]
                    // Ids never reported by a scan, or cleared by clearResources, end here.
                    if (targetDevice == null) {
                        Log.e("DeviceBudsPlugin", "Device not found in scanned devices: $deviceId")
                        result.error("DEVICE_NOT_FOUND", "Device must be scanned before connecting", null)
                        return
                    }

                    Log.d("DeviceBudsPlugin", "Connect device: ${targetDevice.d}, protocol: ${targetDevice.e}")

                    // Create service config
                    val deviceProtocol = targetDevice.e ?: defaultProtocol

                    val config = BesServiceConfig().apply {
                        a = deviceProtocol
                        b = ServiceConfigDefaults.DEFAULT_SERVICE
                        f = true
                        d = 1
                        e = 2
                        // The scanned device object itself is handed to the SDK config through c.
                        c = targetDevice
                    }

                    // Create OTA callback and manager
                    val otaCallback = OtaAckReceiver(this)
                    // The new manager replaces any earlier otaService reference. The
                    // OtaAckReceiver receives this plugin instance.
                    otaService = OtaManager(config, otaCallback, context)

                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error connecting to device", e)
                    result.error("CONNECT_ERROR", e.message, null)
                }
            }

            "disconnectDevice" -> {
                try {
                    Log.d("DeviceBudsPlugin", "Disconnecting device")
                    // Copied to a local so that the null check and the uses below see the same
                    // value.
                    val device = connectedDevice
                    if (device != null) {
                        DeviceConnector.connectByProtocol(device)
                        otaService?.disconnect()
                        connectedDevice = null
                        // The disconnect event is posted with the device captured before
                        // connectedDevice was cleared, so the event still carries the right id.
                        mainHandler.post(DeviceEventTask(this, device, 0))
                    }
                    // The manager reference is dropped even when no device was recorded, so
                    // startOta will then fail with "OTA service not available".
                    otaService = null
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error disconnecting device", e)
                    result.error("DISCONNECT_ERROR", e.message, null)
                }
            }

            "startOta" -> {
                // 获取参数
                val filePath = call.argument<String>("filePath")
                val inputFirmaName = call.argument<String>("firmName")

                if (filePath != null) {
                    try {
                        // 保存配置
                        otaFilePath = filePath
                        firmName = inputFirmaName

                        // 检查设备连接
                        if (connectedDevice == null) {
                            Log.e("DeviceBudsPlugin", "No device connected")
                            result.error("OTA_ERROR", "No device connected", null)
                            return
                        }

                        // 获取服务
                        val service = otaService
                        if (service == null) {
                            Log.e("DeviceBudsPlugin", "BesOtaService is not available")
                            result.error("OTA_ERROR", "OTA service not available", null)
                            return
                        }

                        if (activity == null) {
                            Log.e("DeviceBudsPlugin", "Activity is null, cannot start OTA")
                            result.error("NO_ACTIVITY", "Activity context is required for OTA", null)
                            return
                        }

                        // 创建 RemoteOTAConfig
                        val config = RemoteOTAConfig().apply {
                            a = filePath
                            // b is set only when Dart supplied a firmName, otherwise the config
                            // keeps its default.
                            inputFirmaName?.let {
                                b = it
                                Log.d("DeviceBudsPlugin", "OTA firmName set: $it")
                            }
                        }

                        // 配置 OTA 服务
                        service.setOtaConfig(config)

                        // The listener is kept in a field so that confirmOtaConfig can restart the
                        // transfer with the same listener.
                        val statusListener = OtaCallbackAdapter(this)
                        otaStatusListener = statusListener

                        // The result reports the Boolean from startOta directly, so true means
                        // only that the transfer was accepted to begin.
                        if (service.startOta(DeviceFileManager(9), statusListener)) {
                            Log.d("DeviceBudsPlugin", "OTA started successfully")
                            result.success(true)
                        } else {
                            Log.e("DeviceBudsPlugin", "Failed to start OTA")
                            result.error("OTA_ERROR", "Failed to start OTA transfer", null)
                        }
                    } catch (e: Exception) {
                        Log.e("DeviceBudsPlugin", "Error starting OTA", e)
                        result.error("OTA_ERROR", e.message, null)
                    }
                } else {
                    result.error("INVALID_PARAMS", "File path is required", null)
                }
            }

            "confirmOtaConfig" -> {
                val config = call.argument<Map<String, Any>>("config")
                try {
                    if (!otaConfigPending) {
                        result.error("INVALID_STATE", "Not waiting for OTA config", null)
                        return
                    }

                    // The flag is cleared before restarting, so a second confirm sent while the
                    // restart runs gets INVALID_STATE instead of starting twice.
                    otaConfigPending = false
                    Log.d("DeviceBudsPlugin", "OTA config confirmed, restarting OTA with breakpoint=0")

                    sendOtaStateMessage("配置确认，开始升级")

                    // Reconfigure OTA service and start with breakpoint=0
                    val service = otaService
                    val filePath = otaFilePath
                    val callbackAdapter = otaStatusListener

                    // All three saved values must still be present. A cancelOtaConfig or
                    // clearResources in between leaves them null and ends in OTA_ERROR.
                    if (service != null && filePath != null && callbackAdapter != null) {
                        // 重新配置 OTA 服务
                        val otaConfig = RemoteOTAConfig().apply {
                            a = filePath
                            // Reads the firmName field saved by startOta, not a value from this
                            // call.
                            firmName?.let { b = it }
                        }
                        service.setOtaConfig(otaConfig)

                        // 重新启动 OTA，使用 DeviceFileManager 9
                        val otaResult = service.startOta(DeviceFileManager(9), callbackAdapter)

                        if (otaResult) {
                            Log.d("DeviceBudsPlugin", "OTA restarted successfully with breakpoint=0")
                            result.success(true)
                        } else {
                            Log.e("DeviceBudsPlugin", "Failed to restart OTA")
                            result.error("OTA_ERROR", "Failed to restart OTA", null)
                        }
                    } else {
                        Log.e("DeviceBudsPlugin", "OTA service or file path or status listener is null")
                        result.error("OTA_ERROR", "OTA service not available", null)
                    }
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error confirming OTA config", e)
                    result.error("CONFIG_ERROR", e.message, null)
                }
            }

            "cancelOtaConfig" -> {
                try {
                    if (!otaConfigPending) {
                        result.error("INVALID_STATE", "Not waiting for OTA config", null)
                        return
                    }

                    // The saved path, name and listener are cleared together, so nothing left over
                    // can feed a later confirm.
                    otaConfigPending = false
                    otaFilePath = null
                    firmName = null
                    otaStatusListener = null
                    Log.d("DeviceBudsPlugin", "OTA config canceled, stopping OTA")

                    // 停止 OTA 服务
                    otaService?.let { service ->
                        try {
                            // The SDK shutdown only runs when a device is recorded. Any exception
                            // inside it is logged and swallowed, so Dart still receives the events
                            // and a success result.
                            if (connectedDevice != null) {
                                // 停止 OTA 传输
                                AppLog.info(service.tag, "stopDataTransfer")
                                // The status is set before notification so that listeners reading
                                // otaStatus during the callback already see STATUS_CANCELED. After
                                // that any BLE scan is stopped and the manager is released.
                                service.otaStatus = OTAStatus.STATUS_CANCELED
                                service.notifyOtaStatus(OTAStatus.STATUS_CANCELED)
                                service.bleScanner?.stopScan(service.scanCallback)
                                service.bleScanner = null
                                service.release()
                            }
                        } catch (e: Exception) {
                            Log.e("DeviceBudsPlugin", "Error stopping OTA service", e)
                        }
                    }

                    // Both a state message and an otaError event are sent, so Dart listeners that
                    // only watch for errors still learn of the cancel.
                    sendOtaStateMessage("用户取消升级")
                    sendOtaError("用户取消 OTA 配置")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error canceling OTA config", e)
                    result.error("CONFIG_ERROR", e.message, null)
                }
            }

            "cancelOta" -> {
                try {
                    Log.d("DeviceBudsPlugin", "Canceling OTA")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error canceling OTA", e)
                    result.error("CANCEL_OTA_ERROR", e.message, null)
                }
            }

            "clearResources" -> {
                // Performs the same teardown as onDetachedFromEngine but keeps both channels
                // registered, so the plugin stays usable afterwards.
                try {
                    Log.d("DeviceBudsPlugin", "Clearing all resources")

                    // Stop scanning
                    scanCallback?.let {
                        scanManager?.stopScan(it)
                    }
                    scanManager = null
                    scanCallback = null

                    // Disconnect device
                    val device = connectedDevice
                    if (device != null) {
                        DeviceConnector.connectByProtocol(device)
                        otaService?.disconnect()
                    }

                    // Clear OTA service
                    otaService = null
                    connectedDevice = null

                    // Clear scanned devices
                    scannedDevices.clear()

                    // Reset OTA state
                    otaConfigPending = false
                    otaFilePath = null
                    firmName = null
                    otaStatusListener = null

                    Log.d("DeviceBudsPlugin", "All resources cleared")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error clearing resources", e)
                    result.error("CLEAR_RESOURCES_ERROR", e.message, null)
                }
            }

            "sendDataFrame" -> {
                // A missing frame becomes an empty list. Each Int is narrowed with toByte, so 255
                // becomes -1 and 256 becomes 0.
                val frame = call.argument<List<Int>>("frame") ?: emptyList()
                try {
                    Log.d("DeviceBudsPlugin", "Sending SPP frame: $frame")
                    // When otaService is null, nothing is sent but the call still reports success.
                    otaService?.sendData(frame.map { it.toByte() }.toByteArray())
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("DeviceBudsPlugin", "Error sending SPP frame", e)
                    result.error("SEND_SPP_FRAME_ERROR", e.message, null)
                }
            }

            "getConnectedDeviceMacAddress" -> {
                val device = connectedDevice
                // "unknown" is the sentinel that marks failure in the check below.
                var macAddress = "unknown"

                if (device != null) {
                    Log.d("DeviceBudsPlugin", "Connected device mac address: ${device.a} ${device.b}")
                    // Uses the same a-then-b fallback as the connection events.
                    macAddress = device.a ?: device.b ?: "unknown"
                }

                // Both causes end in DEVICE_NOT_FOUND: no device recorded, or a device whose a and
                // b are both null. Success returns a map under key "mac".
                if (macAddress == "unknown") {
                    result.error("DEVICE_NOT_FOUND", "Device not found", null)
                } else {
                    result.success(mapOf("mac" to macAddress))
                }
            }

            else -> result.notImplemented()
        }
    }
}
