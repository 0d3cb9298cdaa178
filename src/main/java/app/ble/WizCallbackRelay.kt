/*
 * Relays message-setting callbacks from the watch connection to an app-supplied listener, and
 * provides the SDK's connect, disconnect, firmware download, setup, connection check and BLE scan
 * entry points. Every method works through the WizManager held in state, which must be assigned
 * before any call. init wires the shared singletons: the transfer service, OTA and AGPS managers,
 * response and status listeners, device log manager and Wi-Fi manager. It also stores on the
 * manager the context, Bluetooth manager, status listener and reconnect receiver that the connect
 * and scan paths read later. Each callback logs first, then forwards to
 * state.customerNotifyListener when one is set; when none is set, the event is dropped.
 */
package app.ble

import agps.AgpsManager
import ai.calvalia.friend.DispatchRunnable
import ai.calvalia.friend.MultiplexBroadcastReceiver
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.compose.animation.core.z1_2
import androidx.core.content.ContextCompat
import app.bluetooth.BlueManager
import app.bluetooth.TransferHelper
import app.bluetooth.TransferService
import app.bluetooth3.BluzDeviceBle
import app.bluetooth3.GattCallbackAdapter
import app.bluetooth3.ReceiverCallback
import app.bluetooth4.BluetoothStateReceiver
import app.btlog.LogManager
import app.bytes.ByteUtils
import app.bytes.LooperHandler
import app.compat.ApiCompat
import app.filetransfer.LogConfig
import app.network2.NetworkUtil
import app.transit.TransitCodeService
import app.watch.bridge.StatusRunnable
import app.watch.bridge.WatchResponseListener
import btlog.BtLogFileInfo
import btlog.DeviceLogManager
import callback.BufferCallback
import com.tencent.smtt.sdk.OwnerHandler
import com.lormeza.syncservice.sdk.log.LogCommandType
import com.lormeza.syncservice.sdk.property.WizCommonResultCode
import com.lormeza.syncservice.sdk.property.WizLogLevel
import com.lormeza.syncservice.sdk.property.WizSwitchState
import connection.ServiceConnectListener
import dispatch.QueueHandler
import tallaren.JsServiceManager
import app.shared.ListenerHolder
import java.io.File
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import listener.OtaEventListener
import logging.SdkLogger
import logstore.LogStore
import message.MessageNotifyListener
import network.WifiStateRunnable
import observer.DeviceStateObserver
import app.holder.OtaDownloadListener
import queue.WriteQueue
import request.RequestQueue
import support.BleAvailability
import sync.SyncManager
import timer.TimeoutWatcher
import holder.HandlerHolder
import transferbuffer.WriteDataBuffer
import ota.OtaManager
import util.MacUtils
import wifi.WifiConnectManager

/**
 * Being open, subclasses can override single callbacks and inherit the rest of the forwarding.
 * Every override reads the listener from state at call time, so replacing customerNotifyListener
 * takes effect on the next event.
 */
open class WizCallbackRelay : MessageNotifyListener {

    /**
     * Backing field for the manager. It is lateinit, so reading it from any method before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var state: WizManager

    /**
     * Alias with no storage of its own: getting or setting manager reads or writes the same field
     * as state.
     */
    var manager: WizManager
        get() = state
        set(value) { state = value }

    /**
     * The arguments go on exactly as received, nulls included. The log line, including the
     * listener's toString, is built even when LogConfig.enabled is false.
     */
    override fun onMessageReplyRequestReceived(msgPhoneNumber: String?, msgReply: String?) {
        val sb = StringBuilder()
        sb.append("onMessageReplyRequestReceived, msgPhoneNumber = ")
        sb.append(msgPhoneNumber)
        sb.append(", msgReply = ")
        sb.append(msgReply)
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        // With a logger installed in LogConfig, the line goes to it with a " WizManager " prefix;
        // otherwise it goes to Android's Log.v under the WizManager tag. The same two-way routing
        // is written out in each callback here.
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        // Reading the listener once into a local lets the null check and the call use the same
        // reference, even if the field is replaced in between.
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onMessageReplyRequestReceived(msgPhoneNumber, msgReply)
    }

    /**
     * result is nullable, and Kotlin's Any?.toString() yields "null" for it, so building the log
     * line cannot throw. A null result is forwarded as is.
     */
    override fun onSetMessageMainSwitchResult(result: WizCommonResultCode?) {
        val sb = StringBuilder()
        sb.append("onSetMessageMainSwitchResult, result = ")
        sb.append(result.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onSetMessageMainSwitchResult(result)
    }

    /**
     * Same log-then-forward path; replySwitch reaches the listener unchanged, null included.
     */
    override fun onMessageReplySwitchReceived(replySwitch: WizSwitchState?) {
        val sb = StringBuilder()
        sb.append("onMessageReplySwitchReceived, replySwitch = ")
        sb.append(replySwitch.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onMessageReplySwitchReceived(replySwitch)
    }

    /**
     * The listener receives the same list reference passed in here; nothing is copied.
     */
    override fun onMessageReplyListReceived(messageReplyList: List<Any?>?) {
        val sb = StringBuilder()
        sb.append("onMessageReplyListReceived, messageReplyList = ")
        sb.append(messageReplyList.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onMessageReplyListReceived(messageReplyList)
    }

    /**
     * Result of setting the reply list. A null result is logged as "null" and forwarded.
     */
    override fun onSetMessageReplyListResult(result: WizCommonResultCode?) {
        val sb = StringBuilder()
        sb.append("onSetMessageReplyListResult, result = ")
        sb.append(result.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onSetMessageReplyListResult(result)
    }

    /**
     * Nothing is cached here, so each main-switch state report goes straight through to the
     * listener.
     */
    override fun onMessageMainSwitchInfoReceived(switchState: WizSwitchState?) {
        val sb = StringBuilder()
        sb.append("onMessageMainSwitchInfoReceived, switchState = ")
        sb.append(switchState.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onMessageMainSwitchInfoReceived(switchState)
    }

    /**
     * Differs from onSetMessageMainSwitchResult only in the listener method it calls.
     */
    override fun onSetMessageSubSwitchResult(result: WizCommonResultCode?) {
        val sb = StringBuilder()
        sb.append("onSetMessageSubSwitchResult, result = ")
        sb.append(result.toString())
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onSetMessageSubSwitchResult(result)
    }

    /**
     * maxNum is a plain Int. It is appended to the log in decimal and forwarded without any range
     * check.
     */
    override fun onMessageReplyMaxCountReceived(maxNum: Int) {
        val sb = StringBuilder()
        sb.append("onMessageReplyMaxCountReceived, maxNum = ")
        sb.append(maxNum)
        sb.append(", customerNotifyListener = ")
        sb.append(state.customerNotifyListener)
        val logMessage: String = sb.toString()
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" WizManager $logMessage")
            } else {
                Log.v("WizManager", logMessage)
            }
        }
        val listener = state.customerNotifyListener
        if (listener == null) {
            return
        }
        listener.onMessageReplyMaxCountReceived(maxNum)
    }

    /**
     * Reassembles the sub-switch list when it arrives over several calls. If
     * currentBlackListNumber already reaches totalBlackListNumber, any gathered pages are dropped
     * and only this call's list is forwarded. Otherwise the page is appended, and the listener
     * hears nothing until the gathered size reaches the total; it then gets one combined copy.
     * Example: with total 5, a first call with current 2 and 3 items leaves 3 gathered and arms
     * the timer. A second call with current 4 and 2 items brings the count to 5 and delivers all 5
     * with counts (5, 5).
     */
    override fun onMessageSubSwitchInfoReceived(totalBlackListNumber: Int, currentBlackListNumber: Int, subSwitchList: List<Any?>?) {
        val sb = StringBuilder()
        sb.append("onMessageSubSwitchInfoReceived, totalBlackListNumber = ")
        sb.append(totalBlackListNumber)
        sb.append(", currentBlackListNumber = ")
        sb.append(currentBlackListNumber)
        sb.append(", customerNotifyListener = ")
        // The handler and list live on the manager, so pages gathered in one call are still there
        // for the next.
        val handler = state.subSwitchHandler
        val pendingList = state.subSwitchList
        sb.append(state.customerNotifyListener)
        // This callback logs through LogConfig.logTagged instead of the enabled check and logger
        // routing written out in the other callbacks.
        LogConfig.logTagged("WizManager", sb.toString())
        // Final or single page: message 123 is cancelled and the gathered list is cleared before
        // forwarding, so no earlier pages carry into the next exchange.
        if (currentBlackListNumber >= totalBlackListNumber) {
            handler.removeMessages(123)
            pendingList.clear()
            val listener = state.customerNotifyListener
            if (listener != null) {
                listener.onMessageSubSwitchInfoReceived(totalBlackListNumber, currentBlackListNumber, subSwitchList)
            }
        } else {
            // sub switch lists arrive in pages; collect them until the total count is reached
            pendingList.addAll(subSwitchList!!)
            // Still short of the total: message 123 is removed and posted again, so it fires 10
            // 000 ms after the latest page rather than after the first one.
            if (pendingList.size < totalBlackListNumber) {
                handler.removeMessages(123)
                handler.sendEmptyMessageDelayed(123, 10000L)
                return
            }
            LogConfig.logTagged("WizManager", "onMessageSubSwitchInfoReceived, got all notification sub switch list")
            handler.removeMessages(123)
            // The gathered items are copied into a new list before clear(), so the list handed to
            // the listener is not emptied along with the shared one.
            val totalList = ArrayList<Any?>()
            totalList.addAll(pendingList)
            pendingList.clear()
            val listener = state.customerNotifyListener
            if (listener != null) {
                // Both counts are sent as the total, since the combined list has reached it.
                listener.onMessageSubSwitchInfoReceived(totalBlackListNumber, totalBlackListNumber, totalList)
            }
        }
    }

    /**
     * Starts a connection to the given MAC and reports whether a request was made. It returns
     * false when the MAC is missing or malformed, when the same MAC and user id are already
     * connected, or when the status listener's flag is set. It returns true when a connect is
     * started or one is already pending. Although the return type is Boolean?, only true or false
     * is returned. All checks come before any field is written, so a rejected call leaves the
     * manager untouched.
     */
    fun connectBleDevice2(mac: String?): Boolean? {
        val manager = state
        if (mac.isNullOrEmpty()) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logError(" WizManager connectBleDevice(strMac,isUserPrompt,userId) no mac")
            } else {
                Log.e("WizManager", "connectBleDevice(strMac,isUserPrompt,userId) no mac")
            }
            return false
        }
        // The MAC is upper-cased before matching, so "aa:bb:cc:dd:ee:ff" and "AA:BB:CC:DD:EE:FF"
        // become the same string, and the upper form is what gets stored.
        val upperMac = mac.uppercase(Locale.getDefault())
        val validMac = MacUtils.MAC_PATTERN.matcher(upperMac).matches()
        if (!validMac) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logError(" WizManager connectBleDevice(strMac,isUserPrompt,userId) invalid mac")
            } else {
                Log.e("WizManager", "connectBleDevice(strMac,isUserPrompt,userId) invalid mac")
            }
            return false
        }
        TextUtils.isEmpty("")
        // The user id is always the empty string packed into 32 bytes. Arrays.equals compares
        // array contents, which == on two arrays would not.
        val userIdBytes = ByteUtils.stringToFixedBytes(32, "")
        // Same target, same user id and an already connected link means there is nothing to do, so
        // false is returned without resetting any state.
        if (manager.macAddress == upperMac && Arrays.equals(manager.userIdBytes, userIdBytes) && TransferHelper.isDeviceConnected) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" WizManager connectBleDevice(strMac,isUserPrompt,userId) return ")
            } else {
                Log.d("WizManager", "connectBleDevice(strMac,isUserPrompt,userId) return ")
            }
            return false
        }
        // The cast throws ClassCastException if the field holds something other than a Boolean.
        // When it is true, the call ends with false before any field changes.
        if (manager.deviceStatusListener.l as Boolean) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" WizManager sdkDeviceStatusListener.getReconnecting() == true return ")
            } else {
                Log.d("WizManager", "sdkDeviceStatusListener.getReconnecting() == true return ")
            }
            return false
        }
        // From here on the request is accepted: bindState drops back to 0, and the new MAC and
        // user id are recorded on both the manager and its status listener.
        manager.userIdBytes = userIdBytes
        manager.bindState = 0
        manager.macAddress = upperMac
        val statusListener = manager.deviceStatusListener
        statusListener.h = false
        statusListener.i = userIdBytes
        statusListener.d = upperMac
        // The Bluetooth manager and adapter are fetched only when missing, so later calls reuse
        // the ones stored by init or by earlier calls.
        if (manager.bluetoothManager == null) {
            manager.bluetoothManager = manager.context.getSystemService("bluetooth") as BluetoothManager
        }
        if (manager.bluetoothAdapter == null) {
            manager.bluetoothAdapter = manager.bluetoothManager!!.adapter
        }
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" _connectBleDevice() call")
            } else {
                Log.v("transferData", "_connectBleDevice() call")
            }
        }
        // These flags are set before the pending-reconnect check, so even the early true return
        // below leaves manualDisconnect false and connectRequested true. disconnectBleDevice2 sets
        // manualDisconnect back to true.
        manager.manualDisconnect = false
        manager.connectRequested = true
        TransferHelper.setIsSendingFile2(false)
        // fails fast when the transfer service has not been set
        TransferHelper.mTransferService
        // A reconnect already in progress counts as success, and startConnect is not called again.
        if (manager.reconnectManager.reconnectPending) {
            if (LogConfig.enabled) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logVerbose(" _connectunBondedBleDevice() getReconnectManager().isConnecting() = true")
                } else {
                    Log.v("transferData", "_connectunBondedBleDevice() getReconnectManager().isConnecting() = true")
                }
            }
            return true
        }
        manager.startConnect()
        return true
    }

    /**
     * Tears down the link while holding WizManager.LOCK, so timer cancellation, the disconnect,
     * the status update and resetState run as one block relative to any other code holding that
     * lock. The reconnect timer is cancelled first, before the disconnect is issued.
     */
    fun disconnectBleDevice2() {
        val manager = state
        synchronized(WizManager.LOCK) {
            val timer = manager.reconnectTimer
            if (timer != null) {
                timer.cancel()
            }
            if (LogConfig.enabled) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logVerbose(" disconnectBleDevice(strMac) call")
                } else {
                    Log.v("transferData", "disconnectBleDevice(strMac) call")
                }
            }
            // The flag is set before BlueManager.disconnectDevice, so it already reads true when
            // the disconnect runs. connectBleDevice2 clears it again.
            manager.manualDisconnect = true
            // fails fast when the transfer service has not been set
            TransferHelper.mTransferService
            BlueManager.disconnectDevice()
            val statusListener = manager.deviceStatusListener
            if (statusListener != null) {
                statusListener.b(0)
            }
            // resetState runs last, after the device and the status listener have been told about
            // the disconnect.
            manager.resetState()
        }
    }

    /**
     * Deletes any previous "fw_new_ver" file in the app's files folder, then asks NetworkUtil to
     * download fileUrl under that name. The download uses an OtaDownloadListener bound to the OTA
     * network manager and the device MAC. A null URL or MAC is passed on as an empty string.
     */
    fun downloadFirmwareUpdate(fileUrl: String?, deviceMac: String?) {
        val otaNetworkManager = state.otaNetworkManager
        // The firmware is downloaded into the app's files folder as "fw_new_ver".
        val downloadDir = state.context.filesDir.path
        val dfuFile = File(downloadDir, "fw_new_ver")
        if (dfuFile.exists()) {
            // A failed delete is only logged; the download is started anyway. File.delete signals
            // most failures by returning false rather than throwing, so the catch sees only thrown
            // exceptions such as SecurityException.
            try {
                dfuFile.delete()
            } catch (e: Exception) {
                val logMessage = "delete file filed, e = $e"
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logError(" OtaNetworkManager $logMessage")
                } else {
                    Log.e("OtaNetworkManager", logMessage)
                }
            }
        }
        Log.i("WizProvider", "dfuFilePath:" + dfuFile.path)
        // state.context is cast to Application, and the cast throws ClassCastException if the
        // stored context is not one.
        NetworkUtil.downloadFile(state.context as Application, fileUrl ?: "", downloadDir, "fw_new_ver", OtaDownloadListener(otaNetworkManager, deviceMac ?: ""))
    }

    /**
     * Builds and links the SDK's shared objects in a fixed order: manager basics, transfer service
     * and OTA pipeline, AGPS, JS service threads, transit code service, response and status
     * listeners, SDK logger, listener registration, reconnect receiver, device log channel and
     * Wi-Fi manager. Later steps read what earlier ones stored; for example,
     * TransferService.context is set before OtaManager is built. Each call registers a new
     * BluetoothStateReceiver and creates new listeners. Objects guarded by instance checks or the
     * JS initialized flag are created only once.
     */
    fun init(application: Application) {
        val manager = state
        val context = application.applicationContext
        manager.context = context
        // 10 000 ms here; startScan replaces it with 30 000 ms.
        manager.scanPeriod = 10000L
        manager.bluetoothManager = context.getSystemService("bluetooth") as BluetoothManager
        manager.context.packageManager.hasSystemFeature("android.hardware.bluetooth_le")
        // The "fails fast" reads of mTransferService in the connect, disconnect and isConnected
        // paths depend on this assignment, so those paths work only after init.
        TransferHelper.mTransferService = TransferService
        application.applicationContext
        val transferService = TransferHelper.mTransferService
        var bluzDevice: BluzDeviceBle? = null
        // Set before the OtaManager below is built, because that constructor is given
        // TransferService.context.
        TransferService.context = application.applicationContext
        val otaLogger = LogConfig.logger
        if (otaLogger != null) {
            otaLogger.logDebug(" initOtaManager")
        } else {
            Log.d("", "initOtaManager")
        }
        TransferService.handlerHolder = HandlerHolder()
        val otaCallback = BufferCallback(7)
        val funcTag = "OTAWriteBuffer"
        // OTA write buffer: a fresh lock, an empty secondary list, zero offset and remaining, 240
        // in savedRemaining, and the BufferCallback as samplesTertiary.
        val otaBuffer = WriteDataBuffer()
        otaBuffer.lock = ReentrantLock()
        otaBuffer.samplesSecondary = ArrayList<Any?>()
        otaBuffer.config = null
        otaBuffer.offset = 0
        otaBuffer.remaining = 0
        // The OTA buffer keeps a string tag in samplesPrimary. The device-log buffer further down
        // keeps a lock Condition in extra.
        otaBuffer.savedRemaining = 240
        otaBuffer.samplesPrimary = ""
        Log.i("WriteDataBuffer", "WriteDataBuffer, funcTAG = $funcTag")
        (otaBuffer.samplesSecondary as ArrayList<*>).clear()
        otaBuffer.samplesTertiary = otaCallback
        // funcTag is the non-empty "OTAWriteBuffer", so samplesPrimary ends up holding that tag,
        // replacing the empty string set earlier.
        otaBuffer.samplesPrimary = if (TextUtils.isEmpty(funcTag)) "" else funcTag
        TransferService.writeDataBuffer = otaBuffer
        val otaContext = TransferService.context
        val otaEventListener = OtaEventListener()
        val otaManager = OtaManager(otaContext, otaEventListener)
        TransferService.callbackHolder = otaManager
        otaManager.delegate = org.altbeacon.beacon.c_2()
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check under the class lock ensures two racing threads create only one AgpsManager.
        if (AgpsManager.instance == null) {
            synchronized(AgpsManager::class.java) {
                if (AgpsManager.instance == null) {
                    val newAgpsManager = AgpsManager(0)
                    newAgpsManager.transferService = null
                    newAgpsManager.context = null
                    newAgpsManager.agpsDir = null
                    AgpsManager.instance = newAgpsManager
                }
            }
        }
        val agpsManager = AgpsManager.instance
        // These fields are set on every init, whether the instance was just made or already
        // existed, so the latest application and transfer service win.
        agpsManager.context = application
        agpsManager.transferService = transferService
        val externalFilesDir = application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        agpsManager.agpsDir = File(externalFilesDir, "agps").absolutePath
        application.getSharedPreferences("com.lormeza.syncservice.AGPS_CONFIG_DATA_STORE", 0).getLong("agps_updated_time", 0L)
        OwnerHandler(agpsManager, 8)
        // The initialized flag makes the thread and handler setup run once; a later init only logs
        // "already inited".
        val jsService = BlueManager.jsServiceHolder.value as JsServiceManager
        if (jsService.initialized) {
            val jsLogger = LogConfig.logger
            if (jsLogger != null) {
                jsLogger.logDebug(" JSService init, already inited")
            } else {
                Log.d("JSService", "init, already inited")
            }
        } else {
            val jsMessage = "init, context: $application"
            val jsLogger = LogConfig.logger
            if (jsLogger != null) {
                jsLogger.logDebug(" JSService $jsMessage")
            } else {
                Log.d("JSService", jsMessage)
            }
            jsService.appContext = application
            // Three named loopers are created; the write looper backs mainHandler and the common
            // looper backs workHandler.
            val writeLooper = com.bytedance.realx.video.h_2.d("wiz-jsWriteThread").looper
            jsService.mainHandler = LooperHandler(writeLooper, 8, false)
            val readLooper = com.bytedance.realx.video.h_2.d("wiz-jsReadThread").looper
            LooperHandler(readLooper, 8, false)
            val commonLooper = com.bytedance.realx.video.h_2.d("wiz-jsCommonThread").looper
            jsService.workHandler = LooperHandler(commonLooper, 8, false)
            jsService.initialized = true
        }
        BlueManager.transitCodeService = TransitCodeService(application)
        application.cacheDir
        // Response pipeline: the listener gets a timeout watcher built with 18000L, a request
        // queue, connection info and the manager. The watcher points back to the listener, so the
        // two are linked both ways.
        val responseListener = WatchResponseListener()
        responseListener.sequence = 0
        val timeoutWatcher = TimeoutWatcher(18000L)
        responseListener.timeoutWatcher = timeoutWatcher
        responseListener.retryCount = 0
        val requestQueue = RequestQueue()
        responseListener.requestQueue = requestQueue
        responseListener.connectInfo = WizManager.createConnectInfo()
        responseListener.wizManager = manager
        timeoutWatcher.listener = responseListener
        responseListener.stateObserver = DeviceStateObserver(manager.context)
        // A dedicated looper for response handling is created and handed to OwnerHandler together
        // with the listener.
        val rspLooper = com.bytedance.realx.video.h_2.d("com.lormeza.rspListener.threadHandler").looper
        OwnerHandler(responseListener, rspLooper, 7)
        requestQueue.setItems(ArrayList<Any?>())
        manager.responseListener = responseListener
        // Status listener setup. This object becomes manager.deviceStatusListener, which
        // connectBleDevice2 and disconnectBleDevice2 use.
        val statusListener = z1_2(1)
        Handler()
        statusListener.e_3 = Handler()
        IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED")
        statusListener.f = true
        statusListener.g = HashSet<Any?>()
        statusListener.h = false
        Handler()
        statusListener.b = 0
        statusListener.j = Handler()
        statusListener.k = Handler()
        statusListener.l = false
        statusListener.m = true
        statusListener.n = StatusRunnable(statusListener, 0)
        statusListener.c = manager
        // The earlier true is overwritten with manager.autoConnect, the same value later handed to
        // BlueManager.autoConnect.
        statusListener.f = manager.autoConnect
        manager.deviceStatusListener = statusListener
        val sdkLogger = SdkLogger(14)
        // LogStore is created at most once under LogStore.LOCK, even if init runs again.
        synchronized(LogStore.LOCK) {
            if (LogStore.instance == null) {
                LogStore.instance = LogStore()
            }
        }
        sdkLogger.level = WizLogLevel.ALL
        WizManager.sdkLogger = sdkLogger
        TransferHelper.mTransferService
        // From here on LogConfig.logger is non-null, so the inline logging branches in this class
        // go to sdkLogger at level ALL instead of android.util.Log.
        LogConfig.logger = sdkLogger
        val registeredResponseListener = manager.responseListener
        TransferHelper.mTransferService
        // TransferService now gets the response listener as deviceListener and the status listener
        // as stateCallback, both built above.
        TransferService.deviceListener = registeredResponseListener
        val registeredStatusListener = manager.deviceStatusListener
        TransferHelper.mTransferService
        TransferService.stateCallback = registeredStatusListener
        val autoConnect: Boolean = manager.autoConnect
        TransferHelper.mTransferService
        BlueManager.autoConnect = autoConnect
        // The receiver becomes manager.reconnectManager, whose reconnectPending flag
        // connectBleDevice2 checks. It is registered on manager.context with
        // BluetoothStateReceiver.FILTER.
        val reconnectManager = BluetoothStateReceiver(manager, manager.context)
        manager.reconnectManager = reconnectManager
        manager.context.registerReceiver(reconnectManager, BluetoothStateReceiver.FILTER)
        val currentResponseListener = manager.responseListener
        currentResponseListener.statusCallback = manager.statusCallback
        val stateObserver = currentResponseListener.stateObserver
        (manager.deviceStatusListener.g as HashSet<Any?>).add(stateObserver)
        val listenerHolder = ListenerHolder()
        Handler()
        // The holder keeps a reference to the manager and is attached to the response listener.
        listenerHolder.value = manager
        manager.responseListener.listenerHolder = listenerHolder
        val deviceLogManager = DeviceLogManager.getInstance()
        deviceLogManager.context = manager.context
        // Three UUIDs are stored by key; the setUUID loop further down copies them into
        // BluzDeviceBle's static fields.
        deviceLogManager.uuidMap.put("keyServiceUUID", UUID.fromString("e49a3001-f69a-11e8-8eb2-f2801f1b9fd1"))
        deviceLogManager.uuidMap.put("keyReadCharacteristicUUID", UUID.fromString("e49a3003-f69a-11e8-8eb2-f2801f1b9fd1"))
        deviceLogManager.uuidMap.put("keyWriteCharacteristicUUID", UUID.fromString("e49a3002-f69a-11e8-8eb2-f2801f1b9fd1"))
        // Each log command type gets a file name prefix and a byte code; RT_STOP has an empty
        // prefix.
        deviceLogManager.fileInfos.put(LogCommandType.SYSLOG, BtLogFileInfo(LogCommandType.SYSLOG, "sys_", 16.toByte()))
        deviceLogManager.fileInfos.put(LogCommandType.COREDUMP, BtLogFileInfo(LogCommandType.COREDUMP, "core_dump_", 17.toByte()))
        deviceLogManager.fileInfos.put(LogCommandType.RUNTIME, BtLogFileInfo(LogCommandType.RUNTIME, "cached_runtime_", 18.toByte()))
        deviceLogManager.fileInfos.put(LogCommandType.RT_START, BtLogFileInfo(LogCommandType.RT_START, "runtime_", 32.toByte()))
        deviceLogManager.fileInfos.put(LogCommandType.RT_STOP, BtLogFileInfo(LogCommandType.RT_STOP, "", 33.toByte()))
        deviceLogManager.serviceConnectListener = ServiceConnectListener(deviceLogManager, 9)
        val logContext = deviceLogManager.context
        // Without a default Bluetooth adapter, no BluzDeviceBle is built, bluzDevice stays null,
        // and the UUID and uploader setup below is skipped.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            BleAvailability.onUnavailable()
        } else {
            BleAvailability.onAvailable()
            val device = BluzDeviceBle()
            bluzDevice = device
            device.context = null
            device.handler = Handler()
            device.dispatchRunnable = DispatchRunnable(device, 16)
            com.ralnevan.lite.j.a_2(device)
            val receiver = ReceiverCallback(device)
            LogConfig.logDebugTagged("BluzDeviceBase", "Create with a2dp:false")
            device.context = logContext
            LogConfig.logDebugTagged("BluzDeviceBase", "registerReceiver")
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED")
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED")
            filter.addAction("android.bluetooth.device.action.FOUND")
            filter.addAction("com.actions.ibluz.data.disconnect")
            // On API 31 and later the receiver is registered through
            // ApiCompat.registerPrivateAppReceiver; older releases use Context.registerReceiver
            // directly.
            if (Build.VERSION.SDK_INT >= 31) {
                ApiCompat.registerPrivateAppReceiver(logContext, receiver, filter)
            } else {
                logContext.registerReceiver(receiver, filter)
            }
            device.tag = "BTLOG-BluzDeviceBle"
            device.writeQueue = null
            device.dataBuffer = null
            GattCallbackAdapter(device)
            // This is true while the device is built; the setup below sets it to false once the
            // device is attached to the log manager.
            device.autoConnectDataChannel = true
            val createLogger = LogConfig.logger
            if (createLogger != null) {
                createLogger.logDebug(" BTLOG-BluzDeviceBle Create")
            } else {
                Log.d("BTLOG-BluzDeviceBle", "Create")
            }
            device.bluetoothAdapter = (logContext.getSystemService("bluetooth") as BluetoothManager).adapter
            // Device data buffer: a ReentrantLock with its Condition kept in extra, an empty item
            // list, and all counters at zero, unlike the OTA buffer's 240.
            val dataBuffer = WriteDataBuffer()
            val lock = ReentrantLock()
            dataBuffer.lock = lock
            dataBuffer.extra = lock.newCondition()
            val items = ArrayList<Any?>()
            dataBuffer.samplesSecondary = items
            dataBuffer.samplesTertiary = null
            dataBuffer.offset = 0
            dataBuffer.remaining = 0
            dataBuffer.config = null
            dataBuffer.savedRemaining = 0
            items.clear()
            device.dataBuffer = dataBuffer
            // Writes for the device go through a WriteQueue backed by a QueueHandler bound to the
            // same device.
            val queueHandler = QueueHandler(device, 22)
            device.writeQueue = WriteQueue(queueHandler)
        }
        deviceLogManager.bluzDevice = bluzDevice
        // Runs only when a BluzDeviceBle was created, so the bluzDevice reads inside are non-null.
        if (bluzDevice != null) {
        val autoConnectLogger = LogConfig.logger
        if (autoConnectLogger != null) {
            autoConnectLogger.logDebug(" BluzDeviceBase setAutoConnectDataChanel false")
        } else {
            Log.d("BluzDeviceBase", "setAutoConnectDataChanel false")
        }
        val baseDevice = deviceLogManager.bluzDevice
        val serviceConnectListener = deviceLogManager.serviceConnectListener
        val listenerLogger = LogConfig.logger
        if (listenerLogger != null) {
            listenerLogger.logDebug(" BluzDeviceBase setOnServiceConnectListener")
        } else {
            Log.d("BluzDeviceBase", "setOnServiceConnectListener")
        }
        baseDevice.onServiceConnectListener = serviceConnectListener
        val bleDevice = deviceLogManager.bluzDevice
        bleDevice.autoConnectDataChannel = false
        val uuidMap = deviceLogManager.uuidMap
        val deviceTag = bleDevice.tag
        val uuidLogger = LogConfig.logger
        if (uuidLogger != null) {
            uuidLogger.logDebug(" $deviceTag setUUID")
        } else {
            Log.d(deviceTag, "setUUID")
        }
        // Walks the map's entries exactly size times with one iterator. Each known key sets a
        // static UUID on BluzDeviceBle, shared by all its instances; other keys are only logged.
        // Only three keys were put above, so the configuration branch is taken only if the map
        // already held that key.
        val size = uuidMap.size
        val iterator = uuidMap.entries.iterator()
        for (index in 0 until size) {
            val entry = iterator.next()
            val key = entry.key as String
            LogConfig.logDebugTagged(deviceTag, "setUUID key:$key")
            val value = entry.value as UUID
            if (key == "keyConfigurationUUID") {
                BluzDeviceBle.configurationUuid = value
                LogConfig.logDebugTagged(deviceTag, "setUUID keyConfigurationUUID: " + value.toString())
            } else if (key == "keyServiceUUID") {
                BluzDeviceBle.serviceUuid = value
                LogConfig.logDebugTagged(deviceTag, "setUUID keyServiceUUID: " + value.toString())
            } else if (key == "keyReadCharacteristicUUID") {
                BluzDeviceBle.readCharacteristicUuid = value
                LogConfig.logDebugTagged(deviceTag, "setUUID keyReadCharacteristicUUID: " + value.toString())
            } else if (key == "keyWriteCharacteristicUUID") {
                BluzDeviceBle.writeCharacteristicUuid = value
                LogConfig.logDebugTagged(deviceTag, "setUUID keyWriteCharacteristicUUID: " + value.toString())
            }
        }
        val logDevice = deviceLogManager.bluzDevice
        // requireNonNull throws NullPointerException for a null device; inside this block the
        // device was just created.
        val logManager = LogManager(Objects.requireNonNull(logDevice))
        deviceLogManager.uploader = logManager
        logManager.listener = deviceLogManager.handler
        }
        LogConfig.logDebugTagged("WizManager", "initialize sdk ....., context = " + manager.context)
        SyncManager.getInstance()
        SyncManager.getInstance()
        // Same double-checked creation as AgpsManager, so only one WifiConnectManager is made.
        if (WifiConnectManager.instance == null) {
            synchronized(WifiConnectManager::class.java) {
                if (WifiConnectManager.instance == null) {
                    WifiConnectManager.instance = WifiConnectManager()
                }
            }
        }
        val wifiConnectManager = WifiConnectManager.instance
        LogConfig.logDebugTagged("WifiConnectManager", "init")
        val wifiContext = application.applicationContext
        // The context is replaced on every init.
        wifiConnectManager.context = wifiContext
        val wifiManager = wifiContext.getSystemService("wifi") as WifiManager
        val connectivityManager = (wifiConnectManager.context as Context).getSystemService("connectivity") as ConnectivityManager
        // A single-thread executor runs submitted tasks one at a time, in submission order.
        wifiConnectManager.executor = Executors.newSingleThreadExecutor()
        val mainLooper = Looper.getMainLooper()
        Handler(mainLooper)
        MultiplexBroadcastReceiver(wifiConnectManager, 7)
        WifiStateRunnable(wifiConnectManager, 1)
    }

    /**
     * Returns true only when bindState is 2, BlueManager's target MAC equals mac ignoring case,
     * and BlueManager reports the device connected. Lowercasing uses Locale.ROOT so the result
     * does not depend on the device language; for example, "AA:BB:CC:DD:EE:FF" matches
     * "aa:bb:cc:dd:ee:ff". An empty mac, or a null or empty target MAC, gives false.
     */
    fun isConnected(mac: String): Boolean {
        if (state.bindState == 2) {
            // fails fast when the transfer service has not been set
            TransferHelper.mTransferService
            val builder = StringBuilder("isConnected, mTargetMac=")
            builder.append(BlueManager.targetMac)
            builder.append(", mac=")
            builder.append(mac)
            builder.append(", isDeviceConnected=")
            val logMessage = builder.append(BlueManager.isDeviceConnected).toString()
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" BlueManager $logMessage")
            } else {
                Log.d("BlueManager", logMessage)
            }
            val targetMac = BlueManager.targetMac
            if (targetMac != null && targetMac.length != 0 && mac.length != 0) {
                val lowerTargetMac = BlueManager.targetMac!!.lowercase(Locale.ROOT)
                val lowerMac = mac.lowercase(Locale.ROOT)
                if (lowerTargetMac == lowerMac && BlueManager.isDeviceConnected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Starts a 30-second BLE scan or extends one already running. A missing prerequisite
     * (callback, adapter, scanner or permission) ends the call. A missing callback is only logged;
     * each of the others posts a BleScanTask carrying its own code to scanHandler.
     */
    fun startScan() {
        val manager = state
        LogConfig.logInfo("startScan, scanTime = " + 30)
        val scanLeDeviceCallback = manager.scanLeDeviceCallback
        val scanStopper = manager.scanStopper
        val scanHandler = manager.scanHandler

        if (scanLeDeviceCallback == null) {
            LogConfig.logInfo("startScan, mOnWizScanLeDeviceCallBack is null")
            return
        }
        // The adapter is fetched lazily. bluetoothManager is set by init, and the !! throws if it
        // is still null.
        if (manager.bluetoothAdapter == null) {
            manager.bluetoothAdapter = manager.bluetoothManager!!.adapter
        }
        val adapter = manager.bluetoothAdapter
        if (adapter == null) {
            LogConfig.logInfo("startScan, mBluetoothAdapter is null")
            scanHandler.post(BleScanTask(manager, 1))
            return
        }
        // The scanner is read again on every call rather than cached from a previous run.
        manager.leScanner = adapter.bluetoothLeScanner
        if (manager.leScanner == null) {
            LogConfig.logInfo("startScan, mBluetoothLeScanner is null")
            scanHandler.post(BleScanTask(manager, 2))
            return
        }
        // API 31 and later need BLUETOOTH_SCAN; older releases need ACCESS_FINE_LOCATION. A result
        // other than 0, which is PERMISSION_GRANTED, ends the call.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(manager.context, "android.permission.BLUETOOTH_SCAN") != 0) {
                LogConfig.logWarnTagged("WizManager", "scanLeDevice, no BLUETOOTH_SCAN permission")
                scanHandler.post(BleScanTask(manager, 3))
                return
            }
        } else if (ContextCompat.checkSelfPermission(manager.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            LogConfig.logWarnTagged("WizManager", "scanLeDevice, no ACCESS_FINE_LOCATION permission")
            scanHandler.post(BleScanTask(manager, 6))
            return
        }
        manager.scanPeriod = 30 * 1000L
        // The pending stop is removed before reposting, so only one stop is ever queued. A scan
        // started at 0 s and called again at 10 s now stops at 40 s.
        scanHandler.removeCallbacks(scanStopper)
        // If a scan is already running, only the stop deadline moves; the scanner is not restarted
        // and the found devices are kept.
        if (manager.scanning) {
            LogConfig.logDebugTagged("WizManager", "scanLeDevice, already in scanning, change maxPeriod")
            scanHandler.postDelayed(scanStopper, manager.scanPeriod)
            return
        }
        scanHandler.postDelayed(scanStopper, manager.scanPeriod)
        manager.scanning = true
        LogConfig.logInfo("mBluetoothLeScanner.startScan()")
        // The found-device list is cleared only on a fresh start, before startScan, so results
        // from the previous scan do not mix in.
        manager.scannedDevices.clear()
        manager.leScanner!!.startScan(manager.scanCallback)
    }
}
