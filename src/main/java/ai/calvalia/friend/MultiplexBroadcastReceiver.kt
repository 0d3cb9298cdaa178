/*
 * Routes Android broadcasts to one of many unrelated handlers, chosen by the integer kind fixed at
 * construction, with target being the object that branch casts and acts on. Most branches first
 * pass the broadcast to PushAutoTrackHelper.onBroadcastReceiver and then read the intent's action
 * and extras. The receiver keeps no state of its own; results are written back into the target or
 * into static fields on ForegroundService. A target of the wrong type for its kind fails with a
 * ClassCastException at the branch's cast.
 */
package ai.calvalia.friend

import ai.calvalia.friend.audio.BluetoothScoManager
import ai.calvalia.friend.bluetooth.service.BluetoothService
import android.app.KeyguardManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.d0_2
import androidx.appcompat.app.g_2
import androidx.compose.foundation.lazy.layout.y0_2
import ble.BleTransport
import classic.ConnectionEntry
import classic.ConnectionRegistry
import connection.ConnectorTask as ConnectionTask
import com.bes.sdk.device.HmDevice
import com.bes.sdk.utils.DeviceProtocol
import com.bytedance.realx.video.h_2
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import device.BluetoothDiscovery
import app.gc.ForegroundService
import device.ProfileConnectionMonitor
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import java.util.Objects
import java.util.concurrent.Executor
import tallaren.JsServiceManager
import app.filetransfer.LogConfig
import app.bluetooth2.BluetoothScanner
import session.OutboundSessionHolder
import app.core.VariantHolder
import app.core.SppTransport
import transfer.CallStateNotifier
import unnamed.StringOutlines
import worker.TaskDispatcher

/**
 * Each instance serves exactly one kind: kinds 0 to 17 each have a branch, and any other value
 * falls to the final else branch, which expects a y0_2 target.
 */
class MultiplexBroadcastReceiver(
    val target: Any,
    val kind: Int,
) : BroadcastReceiver() {

    /**
     * The intent parameter is nullable, but branches that read it through intent!! need a non-null
     * intent. Branches that return early skip everything after the return, including later
     * logging.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            // Kind 5 does not look at the intent at all; the tracking call and the log line run
            // before a() is called on the target.
            5 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                ap.b_2.f("CycledLeScanner", "User switch detected.  Cancelling alarm to prevent potential crash.")
                (target as cp.b_2).a()
            }
            // Kind 3 only hands a MultiplexRunnable built with the context and code 24 to the
            // dispatcher's executor, so onReceive returns without waiting for it. The intent is
            // not passed on.
            3 -> { ((target as TaskDispatcher).executor as Executor).execute(MultiplexRunnable(this, context, 24))
            }
            // Kind 14 turns classic discovery results into HmDevice objects, keeping only devices
            // whose radio type matches the scanner's protocol.
            14 -> { val scanner = target as BluetoothScanner
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                when (intent!!.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        // 获取设备对象
                        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        // A found device with no name is dropped without being reported.
                        if (device!!.getName() != null) {
                            val device2: HmDevice = HmDevice()
                            device2.d = device.getName()
                            // The device type is a bit mask; for a dual-mode device (type 3) under
                            // PROTOCOL_BLE, 3 and DEVICE_TYPE_LE (2) gives 2, which is non-zero,
                            // so it is reported as BLE with its address in field b.
                            if (scanner.protocol === DeviceProtocol.PROTOCOL_BLE
                                && (device.getType() and BluetoothDevice.DEVICE_TYPE_LE) != 0
                            ) {
                                device2.e = DeviceProtocol.PROTOCOL_BLE
                                device2.b = device.getAddress()
                            } else {
                                // Reached when the BLE test failed. For an LE-only device (type 2)
                                // under PROTOCOL_SPP, 2 and DEVICE_TYPE_CLASSIC (1) gives 0, so it
                                // returns; under any protocol other than BLE or SPP, every device
                                // returns here.
                                if (scanner.protocol !== DeviceProtocol.PROTOCOL_SPP
                                    || (device.getType() and BluetoothDevice.DEVICE_TYPE_CLASSIC) == 0
                                ) {
                                    return
                                }
                                device2.e = DeviceProtocol.PROTOCOL_SPP
                                device2.a = device.getAddress()
                            }
                            // When the broadcast carries no RSSI extra, -100 is stored instead.
                            device2.c = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (-100).toShort())
                            val callback = scanner.callback
                            // With no callback set, the built device is discarded.
                            if (callback != null) {
                                callback.onDeviceFound(device2)
                            }
                        }
                    }

                    else -> {}
                }
            }
            1 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val action = intent?.action
                // Kind 1 follows SCO audio state for the BluetoothScoManager target, updating its
                // flags and pushing the resulting state code to its event channel.
                if (action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                    // A missing state extra gives -1, which matches no case below, so nothing
                    // changes.
                    val state = intent!!.getIntExtra(
                        AudioManager.EXTRA_SCO_AUDIO_STATE,
                        -1
                    )
                    val manager = target as BluetoothScoManager
                    val eventChannel = manager.eventChannel
                    when (state) {
                        AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                            AppLog.info("BluetoothScoManager", "SCO音频正在连接... " + manager.describeState())
                        }

                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            manager.isScoConnected = true
                            AppLog.info("BluetoothScoManager", "SCO音频连接成功 - HFP模式激活: " + manager.describeState())
                            eventChannel.trySend(AudioManager.SCO_AUDIO_STATE_CONNECTED)
                        }

                        // isScoRequested and isStoppingScoForCall are read before they are reset
                        // below. The end-of-call broadcast goes out only when SCO was requested
                        // and the manager was not stopping it itself. If the reset came first,
                        // isScoRequested would always read false here and the broadcast would
                        // never be sent.
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            // 检查SCO断开的原因
                            if (manager.isScoRequested && !manager.isStoppingScoForCall) {
                                // SCO意外断开，可能是主动通话结束
                                AppLog.debug(
                                    "BluetoothScoManager",
                                    "SCO音频断开连接 - 尝试结束AI对话: " + manager.describeState()
                                )
                                CallStateNotifier.sendVoiceCallBroadcast(
                                    manager.context,
                                    false,
                                    "SCO音频断开连接，可能是用户操作耳机的挂断",
                                    null
                                )
                            } else {
                                // SCO主动断开，可能是系统通话等其他原因
                                AppLog.info(
                                    "BluetoothScoManager",
                                    "SCO音频断开连接 - 非Acme Buds主动通话断开或正在主动清理，忽略结束广播: " + manager.describeState()
                                )
                            }
                            // Both flags are cleared on every disconnect, whichever branch ran
                            // above, so a later CONNECTED event has to set isScoConnected again.
                            manager.isScoConnected = false
                            // 重置SCO请求状态，因为连接已断开
                            manager.isScoRequested = false
                            AppLog.info("BluetoothScoManager", "SCO断开状态已重置: " + manager.describeState())
                            eventChannel.trySend(AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                        }

                        // An error is handled like a disconnect, but without the end-of-call
                        // broadcast.
                        AudioManager.SCO_AUDIO_STATE_ERROR -> {
                            AppLog.error("BluetoothScoManager", "SCO音频连接错误: " + manager.describeState())
                            manager.isScoConnected = false
                            // 重置SCO请求状态
                            manager.isScoRequested = false
                            AppLog.info("BluetoothScoManager", "SCO错误状态已重置: " + manager.describeState())
                            // The error path sends the DISCONNECTED code, not
                            // SCO_AUDIO_STATE_ERROR, so a listener on the channel cannot tell an
                            // error from a normal disconnect.
                            eventChannel.trySend(AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                        }

                        else -> {}
                    }
                }
            }
            0 -> { val activity = target as MainActivity
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                AppLog.info("MainActivity", "VoiceCallReceiver.onReceive called - action: ${intent?.action}")
                // Kind 0 acts only on the custom VOICE_CALL action. The isPlaying extra chooses
                // between starting and ending a voice call on the Flutter side, and a missing
                // extra counts as false, which means end.
                if (intent != null && intent.action == "ai.calvalia.friend.VOICE_CALL") {
                    val isPlaying = intent.getBooleanExtra("isPlaying", false)
                    // reason is only used for logging; a missing value is logged as unknown.
                    val reason = intent.getStringExtra("reason") ?: "unknown"     //  动作来源
                    val wakeData = intent.getStringExtra("wakeData")
                    AppLog.info(
                        "MainActivity",
                        "收到语音通话广播: isPlaying=" + isPlaying + ", reason=" + reason + ", wakeData=" + wakeData
                    )

                    if (isPlaying) {
                        AppLog.info("MainActivity", "开始语音通话")
                        try {
                            // The Flutter method gets a one-entry map when wakeData is present and
                            // null arguments otherwise.
                            val arguments = if (wakeData != null) mapOf("wakeData" to wakeData) else null
                            AppLog.info("MainActivity", "调用handleVoiceCall，参数: " + arguments)
                            // All three result callbacks are empty, so the Dart side's reply,
                            // error or missing handler is not seen here. Only exceptions thrown by
                            // invokeMethod itself reach the catch.
                            activity.appBridgeChannel.invokeMethod(
                                "handleVoiceCall",
                                arguments,
                                object : MethodChannel.Result {
                                    override fun success(result: Any?) {
                                    }

                                    override fun error(
                                        errorCode: String,
                                        errorMessage: String?,
                                        errorDetails: Any?
                                    ) {
                                    }

                                    override fun notImplemented() {
                                    }
                                }
                            )
                        } catch (e: Exception) {
                            // A failed call is logged and swallowed; the broadcast is still
                            // treated as handled.
                            StringOutlines.logError(
                                "handleVoiceCall调用异常: ",
                                e.message,
                                "MainActivity",
                                e
                            )
                        }
                    } else {
                        AppLog.info("MainActivity", "结束语音通话")
                        try {
                            // Ending takes no arguments; wakeData and reason are not forwarded.
                            activity.appBridgeChannel.invokeMethod(
                                "handleEndVoiceCall", null,
                                object : MethodChannel.Result {
                                    override fun success(result: Any?) {
                                    }

                                    override fun error(
                                        errorCode: String,
                                        errorMessage: String?,
                                        errorDetails: Any?
                                    ) {
                                    }

                                    override fun notImplemented() {
                                    }
                                })
                        } catch (e: Exception) {
                            StringOutlines.logError(
                                "handleEndVoiceCall调用异常: ",
                                e.message,
                                "MainActivity",
                                e
                            )
                        }
                    }
                } else {
                    AppLog.warn(
                        "MainActivity",
                        "收到未预期的广播action: ${intent?.action}"
                    )
                }
            }
            // Kind 16 reacts to adapter state on the VariantHolder's set of SppTransport objects.
            // A missing state extra gives BluetoothAdapter.ERROR, which matches neither case.
            16 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val state = intent!!.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )
                when (state) {
                    BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> {
                        val holder = target as VariantHolder
                        // Iteration holds the set's own monitor, so code that changes the set
                        // under the same lock cannot do so while each transport is shut down.
                        synchronized(holder.transports) {
                            for (transport in holder.transports as MutableSet<SppTransport>) {
                                transport.handleBluetoothOff()
                                // 关闭连接 断开线程
                                val handler = transport.handler
                                if (handler != null) {
                                    // A null token removes every pending callback and message on
                                    // that handler, so no queued work from the transport runs
                                    // after the adapter goes off.
                                    handler.removeCallbacksAndMessages(null)
                                }
                            }
                        }
                    }

                    BluetoothAdapter.STATE_ON -> {
                        val holder = target as VariantHolder
                        synchronized(holder.transports) {
                            for (transport in holder.transports) {
                                Objects.requireNonNull(transport)
                            }
                        }
                    }

                    else -> {}
                }
            }
            // Kind 15 closes the BleTransport target as soon as the adapter is off or turning off;
            // every other state is ignored.
            15 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val state = intent!!.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    (target as BleTransport).closeConnection()
                }
            }
            // Kind 17 only logs the action and the manager's deviceMac. The jsServiceEnabled and
            // USE_SPP values in the message are fixed text, not read from any state.
            17 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val builder = StringOutlines.builderOf(
                    "sppDeviceConnectReceiver: action: ", intent!!.action,
                    ", deviceMac: "
                )
                val manager = target as JsServiceManager
                val logMsg = builder.append(manager.deviceMac)
                    .append(", jsServiceEnabled: false, USE_SPP: true")
                    .toString()
                // When LogConfig.writer is set, the message goes through h_2.s with that writer;
                // otherwise it goes to Logcat.
                val writer = LogConfig.writer
                if (writer != null) {
                    h_2.s(" ", "JSService", ' ', logMsg, writer)
                } else {
                    Log.d("JSService", logMsg)
                }
            }
            // Kind 13 handles the reply to a USB permission request. On a grant it selects an
            // interface, records its IN and OUT endpoints, and opens and claims the device,
            // storing everything in ForegroundService's static fields.
            13 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                if ("com.android.usb.USB_PERMISSION" == intent!!.getAction()) {
                    // Locking on this receiver serializes overlapping deliveries to the same
                    // instance.
                    synchronized(this) {
                        // The receiver held in ForegroundService.usbReceiver is unregistered on
                        // the first reply, before the grant is checked, so a denied request also
                        // ends further deliveries to it.
                        ForegroundService.appContext.unregisterReceiver(
                            (target as ForegroundService).usbReceiver as MultiplexBroadcastReceiver
                        )
                        val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                        // A missing grant extra counts as denied.
                        if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            return
                        }
                        ForegroundService.log("BroadcastReceiver: -----------同意权限")
                        // The device is stored before the null check, so a reply without a device
                        // clears usbDevice.
                        ForegroundService.usbDevice = device
                        var isgetinner = false
                        if (device != null) {
                            // The search picks the first interface that has any endpoint with
                            // number 4, then leaves both loops through isgetinner.
                            var j = 0
                            while (j < ForegroundService.usbDevice!!.getInterfaceCount()) {
                                val usbInterface = ForegroundService.usbDevice!!.getInterface(j)
                                var i = 0
                                while (i < usbInterface.getEndpointCount()) {
                                    val dbg = usbInterface.getEndpoint(i)
                                    Objects.toString(dbg)
                                    if (dbg != null) {
                                        // getEndpointNumber drops the direction bit, so endpoint
                                        // addresses 0x84 (IN) and 0x04 (OUT) both match 4.
                                        if (dbg.getEndpointNumber() == 4) {
                                            ForegroundService.usbInterface = usbInterface
                                            isgetinner = true
                                            break
                                        }
                                    }
                                    i += 1
                                }
                                if (isgetinner) {
                                    break
                                }
                                j += 1
                            }
                        }
                        // When no interface matched above, the value ForegroundService.usbInterface
                        // already held is used; with none, nothing is set up.
                        if (ForegroundService.usbInterface == null) return
                        // Later endpoints overwrite earlier ones of the same direction. For
                        // endpoints IN 0x81, OUT 0x02 and IN 0x84, inEndpoint ends as 0x84 and
                        // outEndpoint as 0x02. These fields are only assigned here, never cleared,
                        // so a direction the interface lacks keeps its earlier value.
                        for (j in 0..<ForegroundService.usbInterface!!.getEndpointCount()) {
                            val ep = ForegroundService.usbInterface!!.getEndpoint(j)
                            if (ep != null) {
                                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                                    ForegroundService.inEndpoint = ep
                                } else {
                                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                        ForegroundService.outEndpoint = ep
                                    }
                                }
                            }
                        }
                        // isgetpoint is true only when both directions have an endpoint.
                        var isgetpoint = if ((ForegroundService.inEndpoint != null && ForegroundService.outEndpoint != null)) true else false
                        var isopendevice = false
                        val usbDevice = ForegroundService.usbDevice
                        val conn: UsbDeviceConnection?
                        if (usbDevice != null) {
                            // claimInterface with force true detaches any kernel driver from the
                            // interface. If openDevice returns null, nothing is stored and
                            // isopendevice stays false.
                            conn = ForegroundService.usbManager!!.openDevice(usbDevice)
                            if (conn != null) {
                                if (conn.claimInterface(ForegroundService.usbInterface, true)) {
                                    ForegroundService.usbConnection = conn
                                    isopendevice = true
                                } else {
                                    // When the claim fails, the opened connection is closed and
                                    // not stored, so usbConnection keeps whatever it held before.
                                    conn.close()
                                    isopendevice = false
                                }
                            }
                        }
                        // The three flags report the interface search, the endpoint pair, and the
                        // open-and-claim result, in that order.
                        ForegroundService.log("getInterface: -----------" + isgetinner)
                        ForegroundService.log("getPoint: -----------" + isgetpoint)
                        ForegroundService.log("openDevice: -----------" + isopendevice)
                        if (isgetinner) {
                            if (isgetpoint) {
                                if (isopendevice) {
                                    return
                                }
                            }
                        }
                        return
                    }
                }
            }
            // Kind 8 forwards two known values of the visualizedChanged extra to plugin.b as
            // Flutter method calls of the same name with no arguments. Other values, a missing
            // extra, or a null b are ignored.
            8 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val plugin = target as fk.a_2
                // Flutter 可视化分析回调
                if (null != plugin.b) {
                    if (null != intent && null != intent.getStringExtra("visualizedChanged")) {
                        if (intent.getStringExtra("visualizedChanged").equals("visualizedConnectionStatusChanged")) {
                            SALog.i(
                                "SA.FlutterVisual",
                                "visualizedConnectionStatusChanged"
                            )
                            plugin.b.invokeMethod("visualizedConnectionStatusChanged", null)
                        } else if (intent.getStringExtra("visualizedChanged")
                                .equals("visualizedPropertiesConfigChanged")
                        ) {
                            SALog.i(
                                "SA.FlutterVisual",
                                "visualizedPropertiesConfigChanged"
                            )
                            plugin.b.invokeMethod("visualizedPropertiesConfigChanged", null)
                        }
                    }
                }
            }
            // Kind 9 reacts only to ACTION_STATE_CHANGED; any other action, or a null intent,
            // returns right after the tracking call.
            9 -> { val service = target as BluetoothService
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val action = intent?.action
                if (action != BluetoothAdapter.ACTION_STATE_CHANGED) return

                // STATE_ON reconnects the headset profile and STATE_OFF drops the stored profile.
                // The two transitional states are only logged, and ERROR from a missing extra
                // matches no case.
                val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        AppLog.debug("BluetoothService", "蓝牙已开启，重新连接 Headset Profile")
                        service.connectHeadsetProfile()
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        AppLog.debug("BluetoothService", "蓝牙已关闭，清理 Headset Profile")
                        service.headsetProfile = null
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        AppLog.info("BluetoothService", "蓝牙正在开启...")
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        AppLog.info("BluetoothService", "蓝牙正在关闭...")
                    }
                }
            }
            6 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val scanner = target as cp.g_2
                // Kind 6 logs only while B is false; when B is true it calls q() and then o() on
                // the scanner.
                if (!scanner.B) {
                    ap.b_2.a("CycledLeScannerForLollipop", "Screen has gone off while outside the main scan cycle.  We will do nothing.")
                }
                else {
                    ap.b_2.a("CycledLeScannerForLollipop", "Screen has gone off while using a wildcard scan filter.  Restarting scanner with non-empty filters.")
                    scanner.q()
                    scanner.o()
                }
            }
            // The sticky broadcast replayed at registration is skipped, so setFeature runs only
            // for changes that arrive later. This branch makes no tracking call.
            10 -> { if (!isInitialStickyBroadcast()) {
                val receiver = target as app.tasks2.MediaChangeNotifier
                receiver.setFeature(g5.b_2.b(context, intent, receiver.notifyChannel as y4.d_2?, receiver.audioUri as AudioDeviceInfo?))
            }
            }
            11 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                when (intent!!.action) {
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        val discovery = target as BluetoothDiscovery
                        // When discovery finishes, the scan state is updated with the adapter's
                        // current enabled flag and false as the second argument.
                        val isenable = BluetoothDiscovery.isEnable(discovery.mainContext)
                        discovery.updateScanState(isenable, false)
                    }

                    else -> {}
                }
            }
            12 -> { val monitor = target as ProfileConnectionMonitor
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                when (intent!!.action) {
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        val blueadapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        val a2dp: Int = blueadapter.getProfileConnectionState(BluetoothProfile.A2DP)
                        val headset: Int = blueadapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                        // The monitor reports false unless both A2DP and HEADSET are connected.
                        // For example, A2DP connected and HEADSET disconnected gives false. When
                        // both are connected, nothing is reported.
                        if ((a2dp != BluetoothProfile.STATE_CONNECTED) || (headset != BluetoothProfile.STATE_CONNECTED)) {
                            AppLog.info(monitor.tag as String?, "onConnectionState----false-----111")
                            monitor.onConnectionState(monitor.device as BluetoothDevice?, false)
                        }
                    }

                    else -> {}
                }
            }
            // Kind 2 ignores the intent and makes no tracking call; it only calls g() on the
            // target.
            2 -> { (target as d0_2).g()
            }
            4 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                println("Received broadcast")
                if (intent!!.action == BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED) {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
                    // Only a disconnect of the address in ConnectionRegistry.activeAddress counts.
                    // A null device gives a null address, which matches only when activeAddress is
                    // also null.
                    if (device?.address == ConnectionRegistry.activeAddress && state == BluetoothAdapter.STATE_DISCONNECTED) {
                        val entry = ConnectionRegistry.connections.get(ConnectionRegistry.activeAddress) as ConnectionEntry?
                        if (entry != null) {
                            // If the registry has no entry for the address, no flag is changed,
                            // but the task below is still posted.
                            entry.connected = false
                        }
                        // ConnectionTask is posted to the Handler held in owner.i, so it runs
                        // after onReceive returns, on that handler's thread.
                        val owner = target as g_2
                        (owner.i as Handler).post(ConnectionTask(owner, 0))
                    }
                }
            }
            7 -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                target as OutboundSessionHolder
            }
            else -> { PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val monitor = target as y0_2
                // When the monitor's a flag is false, every broadcast is dropped with a warning.
                if (!monitor.a) {
                    AppLog.warn("ScreenStateMonitor", "观察器未运行，忽略广播事件")
                    return
                }
                val action = if (intent != null) intent.action else null
                if (action != null) {
                    when (action) {
                        Intent.ACTION_SCREEN_ON -> {
                            // The two flag pairs passed to y0_2.c are opposites: (false, true) for
                            // locked paths and (true, false) for unlocked ones. Here the keyguard
                            // state decides which pair a screen-on event uses.
                            if ((monitor.c as KeyguardManager).isKeyguardLocked()) {
                                AppLog.info("ScreenStateMonitor", "屏幕打开 - 仍锁屏")
                                y0_2.c(monitor, false, true)
                                return
                            }
                            AppLog.info("ScreenStateMonitor", "屏幕打开 - 已解锁")
                            y0_2.c(monitor, true, false)
                            return
                        }

                        // Screen-off always uses the locked pair, without checking the keyguard.
                        Intent.ACTION_SCREEN_OFF -> {
                            AppLog.info("ScreenStateMonitor", "屏幕关闭 - 锁屏")
                            y0_2.c(monitor, false, true)
                            return
                        }

                        Intent.ACTION_USER_PRESENT -> {
                            AppLog.info("ScreenStateMonitor", "用户解锁")
                            y0_2.c(monitor, true, false)
                            return
                        }

                        else -> {}
                    }
                }
                // Reached for a null intent, a null action, or an action not handled above; only a
                // log line results.
                AppLog.info(
                    "ScreenStateMonitor",
                    "收到未处理的广播: " + if (intent != null) intent.getAction() else null
                )
            }
        }
    }
}
