/*
 * Bridges Dart calls to the Android Bluetooth adapter and sends results back over four channels,
 * all named from CHANNEL. Calls that need permissions first check them for this Android version.
 * When any are missing and an activity is attached, the call's handler waits under a fresh request
 * code until onRequestPermissionsResult answers it. Connect, send and disconnect share
 * connectTask, which is replaced rather than reused. Activity attachment only supplies the
 * activity and the permission listener, so the engine's channels keep working between activities,
 * and permission-gated calls then get false at once.
 */
package com.example.flutter_bluetooth_classic

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.UUID

// Classic Bluetooth for Dart: enabling, bonded devices and discovery go to a BluetoothResultHandler
// once the Bluetooth permissions are settled; one ConnectTask carries the serial link, whose status
// and data go out on their own event channels, as do the devices that discovery finds.
class BluetoothPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware,
    PluginRegistry.RequestPermissionsResultListener,
    DataListener {
    /**
     * Set in onAttachedToEngine; reading this lateinit before then throws, so every other method
     * relies on engine attachment coming first.
     */
    lateinit var context: Context
    var activity: Activity? = null
    /**
     * Null when the system has no BluetoothManager or no adapter; connect then answers
     * INVALID_ARGUMENT.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * onDetachedFromEngine unregisters discoveryReceiver only while this is true, since Android
     * throws IllegalArgumentException when unregistering a receiver that isn't registered.
     */
    var receiverRegistered = false
    private lateinit var channel: MethodChannel
    private lateinit var eventChannels: List<EventChannel>
    /**
     * Each handler feeds its own event channel: linkEvents is handed to each ConnectTask,
     * dataEvents gets what onDataReceived passes on, and discoveryEvents gets each device that
     * discoveryReceiver sees.
     */
    private val linkEvents = DataEventHandler()
    private val dataEvents = DataEventHandler()
    private val discoveryEvents = DataEventHandler()
    /**
     * At most one task is kept; connect disconnects the previous one before replacing it.
     */
    private var connectTask: ConnectTask? = null
    private var binding: ActivityPluginBinding? = null
    /**
     * Handlers waiting on a permission dialog, by request code; an entry is removed when its
     * result arrives.
     */
    private val waitingForPermissions = HashMap<Int, BluetoothResultHandler>()
    /**
     * Increments per request, so two dialogs in flight keep distinct codes: the first gets
     * REQUEST_PERMISSIONS, the next REQUEST_PERMISSIONS + 1.
     */
    private var nextRequestCode = REQUEST_PERMISSIONS

    val discoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            discoveryEvents.sendEvent(mapOf(
                "name" to (device.name ?: "Unknown"),
                "address" to device.address,
                "paired" to (device.bondState == BluetoothDevice.BOND_BONDED)
            ))
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
        // Each event channel name is CHANNEL plus a suffix, e.g. CHANNEL + "_data" for received
        // data.
        eventChannels = listOf("connection" to linkEvents, "data" to dataEvents, "discovery" to discoveryEvents).map { (name, handler) ->
            EventChannel(binding.binaryMessenger, "${CHANNEL}_$name").apply { setStreamHandler(handler) }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "enableBluetooth" -> withPermissions(result, 0)
            "getPairedDevices" -> withPermissions(result, 1)
            "startDiscovery" -> withPermissions(result, 2)
            "connect" -> {
                val address = call.argument<String>("address")
                val adapter = bluetoothAdapter
                // checkBluetoothAddress wants the uppercase colon form, so "00:11:22:AA:BB:CC"
                // passes while the lowercase spelling gets the same error as a missing address.
                if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                    result.error("INVALID_ARGUMENT", "A Bluetooth address is required", null)
                    return
                }
                // Closing the old link first keeps a single connection. The success reply only
                // means a new task was started; the task reports its link through linkEvents.
                connectTask?.disconnect()
                connectTask = ConnectTask(adapter.getRemoteDevice(address), SPP_UUID, linkEvents, this).also { it.start() }
                result.success(true)
            }
            "sendData" -> {
                // Dart may send a Uint8List (ByteArray) or a list of ints. Each int keeps only its
                // low 8 bits through toByte, so 300 becomes 44 and 255 becomes -1.
                val data = when (val raw = call.argument<Any>("data")) {
                    is ByteArray -> raw
                    is List<*> -> raw.map { (it as Number).toByte() }.toByteArray()
                    else -> null
                }
                val task = connectTask
                // Missing data is checked before the connection, so a call with neither gets
                // INVALID_ARGUMENT.
                when {
                    data == null -> result.error("INVALID_ARGUMENT", "data is required", null)
                    task == null -> result.error("NOT_CONNECTED", "No device is connected", null)
                    else -> {
                        task.write(data)
                        result.success(true)
                    }
                }
            }
            "disconnect" -> {
                // Succeeds even when nothing is connected, so repeated calls are harmless.
                connectTask?.disconnect()
                connectTask = null
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    // Hands the handler true when the permissions are held, else asks the user through the activity.
    private fun withPermissions(result: MethodChannel.Result, kind: Int) {
        val handler = BluetoothResultHandler(this, result, kind)
        // Android 12 (S) and later check the scan and connect permissions; earlier versions check
        // fine location instead.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Only the permissions not yet granted are requested.
        val missing = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        val activity = activity
        when {
            missing.isEmpty() -> handler(true)
            // Without an activity no dialog can be shown, so the handler gets false at once.
            activity == null -> handler(false)
            else -> {
                val requestCode = nextRequestCode++
                waitingForPermissions[requestCode] = handler
                activity.requestPermissions(missing.toTypedArray(), requestCode)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        // Codes not in the map belong to other listeners, and returning false lets them handle the
        // result.
        val handler = waitingForPermissions.remove(requestCode) ?: return false
        // An empty grantResults, as when the request is interrupted, counts as denied, as does any
        // single denial.
        handler(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        return true
    }

    override fun onDataReceived(data: Map<String, Any>) {
        dataEvents.sendEvent(data)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        this.binding = binding
        // Added here and removed in onDetachedFromActivity, so each attached activity has one
        // registration; a configuration change goes through both steps.
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        binding?.removeRequestPermissionsResultListener(this)
        binding = null
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannels.forEach { it.setStreamHandler(null) }
        // Engine detachment also closes any live link and the discovery receiver, because the
        // application context outlives this binding.
        connectTask?.disconnect()
        if (receiverRegistered) {
            context.unregisterReceiver(discoveryReceiver)
            receiverRegistered = false
        }
    }

    companion object {
        const val CHANNEL = "com.flutter_bluetooth_classic.plugin/flutter_bluetooth_classic"
        /**
         * Base of the request codes that nextRequestCode hands out.
         */
        private const val REQUEST_PERMISSIONS = 0x4254
        // The Serial Port Profile.
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
