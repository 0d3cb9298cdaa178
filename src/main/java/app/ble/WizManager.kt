/*
 * Keeps one shared manager for the BLE link to a watch: its bind and connect state, scanning,
 * reconnect timing and the command calls that go out through TransferHelper. Most command methods
 * first ask checkBusy, which passes only when bindState is 2 and no file is being sent; they then
 * build a small byte payload for TransferHelper.sendCommand, and those that return an Int give 1
 * when refused and 0 otherwise. Reconnects flow from scheduleReconnect to a ReconnectTask on a
 * Timer, through the canReconnect checks, into callInitProtocol under connectLock and on to
 * TransferHelper.connectDevice2; onBound and completeBind mark the end of a successful attempt.
 * resetState and disconnect return everything to the unbound state, cancelling any file transfer
 * and emptying the command queues. Construction needs a thread with a Looper, and reconnectPolicy,
 * bindManager, backoff and context must be set before the methods that dereference them are
 * called.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.compose.animation.core.z1_2
import app.bluetooth.BlueManager
import app.bluetooth.TransferHelper
import app.bluetooth.TransferService
import app.bluetooth4.BluetoothStateReceiver
import app.common.CallbackTask
import app.device.DeviceIdInfo
import app.filetransfer.CommandSendQueues
import app.filetransfer.FileTransferManager
import app.filetransfer.LogConfig
import app.log.BleLogger
import app.measure.bean.WizOperateBean
import app.pipe.DataPipe
import app.protocol.bean.DeviceCommandBean
import app.send.SendCallback
import app.send.SendManager
import holder.TaggedHolder
import app.watch.bridge.ConnectTimeoutTask
import app.watch.bridge.WatchResponseListener
import bluetooth.scan.ScanCallbackDispatcher
import btlog.DeviceLogManager
import com.bytedance.realx.video.h_2
import com.valtenix.device_watch.ScanEventReporter
import com.tencent.smtt.sdk.OwnerHandler
import com.lormeza.syncservice.ota.OtaState
import com.lormeza.syncservice.sdk.property.ConnectState
import com.lormeza.syncservice.sdk.property.WizSwitchState
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Collections
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import model.WizDevice
import message.MessageNotifyListener

class WizManager {

    @JvmField
    var bluetoothAdapter: BluetoothAdapter? = null
    @JvmField
    var bindManager: WatchResponseListener? = null
    /**
     * Only the value 2, set by onBound, lets checkBusy pass; resetState and ReconnectTask put it
     * back to 0, and createConnectInfo reports it.
     */
    @JvmField
    var bindState: Int
    @JvmField
    var bluetoothManager: BluetoothManager? = null
    @JvmField
    var connecting: Boolean
    lateinit var context: Context
    @JvmField
    val dataPipe: DataPipe
    @JvmField
    var deviceInfo: ScanEventReporter? = null
    @JvmField
    var initDone: Boolean
    @JvmField
    var lastActiveTime: Long = 0L
    @JvmField
    var leScanner: BluetoothLeScanner? = null
    /**
     * Starts as the empty string, which canReconnect refuses just as it refuses null;
     * callInitProtocol hands connectDevice2 an empty string when the field is null.
     */
    @JvmField
    var macAddress: String?
    @JvmField
    val otaCore: TaggedHolder
    @JvmField
    var reconnectAllowed: Boolean
    @JvmField
    var reconnectPolicy: z1_2? = null
    /**
     * Each scheduleReconnect stores a fresh Timer here, because a cancelled Timer cannot schedule
     * again; cancelReconnect cancels whichever one is current.
     */
    @JvmField
    var reconnectTimer: Timer? = null
    /**
     * Lets stopScan return at once on a second call, before it touches leScanner.
     */
    @JvmField
    var scanning: Boolean
    @JvmField
    var sendManager: SendManager? = null
    @JvmField
    var sendBuffer: ByteArray? = null
    @JvmField
    var backoff: BluetoothStateReceiver? = null
    @JvmField
    val threadHandler: OwnerHandler
    @JvmField
    var connectRequested: Boolean
    @JvmField
    val workHandler: Handler
    @JvmField
    val stateCallback: WizCallbackRelay
    @JvmField
    val alwaysTrue: Boolean
    @JvmField
    val transferService: TransferHelper
    @JvmField
    val mainHandler: Handler
    @JvmField
    val scanCallback: ScanCallbackDispatcher
    /**
     * stopScan removes any pending copy of this task from scanHandler before it stops the scanner.
     */
    @JvmField
    val scanStopper: BleScanTask
    /**
     * The synchronized wrapper makes each single call atomic; iterating over the list still needs
     * a lock on the list itself.
     */
    @JvmField
    val pendingDevices: MutableList<WizDevice>
    /**
     * Copy-on-write, so the list can be iterated while listeners are being added or removed,
     * without a ConcurrentModificationException.
     */
    @JvmField
    val listeners: CopyOnWriteArrayList<Any?>
    @JvmField
    val scanHandler: OwnerHandler
    @JvmField
    var customerNotifyListener: MessageNotifyListener? = null
    /** Message 123 on it is the sub-switch page timeout. */
    @JvmField
    val subSwitchHandler: Handler = Handler(Looper.getMainLooper())
    @JvmField
    val subSwitchList: MutableList<Any?> = ArrayList()
    @JvmField
    var userIdBytes: ByteArray? = null
    @JvmField
    var manualDisconnect: Boolean = false
    @JvmField
    var scanPeriod: Long = 10000L
    @JvmField
    var autoConnect: Boolean = true
    /**
     * These non-null views throw a NullPointerException when the backing field is unset; receiver
     * is the only nullable view of backoff.
     */
    var deviceStatusListener: z1_2
        get() = reconnectPolicy!!
        set(value) { reconnectPolicy = value }
    var reconnectManager: BluetoothStateReceiver
        get() = backoff!!
        set(value) { backoff = value }
    val receiver: BluetoothStateReceiver? get() = backoff
    var responseListener: WatchResponseListener
        get() = bindManager!!
        set(value) { bindManager = value }
    val statusCallback: WizCallbackRelay get() = stateCallback
    val otaNetworkManager: TaggedHolder get() = otaCore
    val scanLeDeviceCallback: ScanEventReporter? get() = deviceInfo
    val scannedDevices: MutableList<WizDevice> get() = pendingDevices

    companion object {
        @JvmField
        var instance: WizManager? = null

        @JvmField
        var logger: BleLogger? = null

        /**
         * instanceLock guards creation of the singleton, logLock is held by ReconnectTask for its
         * whole run, timerLock serialises scheduleReconnect and connectLock makes
         * callInitProtocol's check and set atomic; a ReconnectTask thus takes logLock before
         * connectLock.
         */
        @JvmField
        val instanceLock = Any()

        @JvmField
        val logLock = Any()

        @JvmField
        val timerLock = Any()

        @JvmField
        val connectLock = Any()

        @JvmField
        val LOCK = Any()

        /**
         * Alias of logger: reading or writing either name touches the same field.
         */
        var sdkLogger: BleLogger?
            get() = logger
            set(value) { logger = value }

        /**
         * The check and the create run under one lock, so two threads cannot each build an
         * instance. Because construction creates Handlers, the first call must come from a thread
         * with a Looper.
         */
        @JvmStatic
        fun getInstance(): WizManager {
            val entry: Any = instanceLock
            synchronized(entry) {
                if (instance == null) {
                    instance = WizManager()
                }
                return instance!!
            }
        }

        /** What the response listener keeps of the link it serves: the target watch and the bind state. */
        @JvmStatic
        fun createConnectInfo(): Map<String, Any?> =
            getInstance().let { mapOf("mac" to it.macAddress, "bindState" to it.bindState) }

        /**
         * Refuses only while a file is being sent and ignores bindState, so bindDevice can use it
         * before any bind has succeeded, when checkBusy would always refuse.
         */
        @JvmStatic
        fun isDeviceAvailable(): Boolean {
            if (TransferHelper.isSendingFile) {
                if (LogConfig.enabled) {
                    val printer = LogConfig.logger
                    if (printer != null) {
                        printer.logVerbose(" WizManager isDeviceAcceptBindCmd, Device is busy in sending file.!!!!")
                    } else {
                        Log.v("WizManager", "isDeviceAcceptBindCmd, Device is busy in sending file.!!!!")
                    }
                }
                return false
            }
            return true
        }
    }

    init {
        // Lazily creates the shared holder with its own handler thread
        if (TaggedHolder.sharedInstance == null) {
            synchronized(TaggedHolder::class.java) {
                if (TaggedHolder.sharedInstance == null) {
                    val holder = TaggedHolder(0, 0.toByte())
                    holder.index = 0
                    val holderThread = HandlerThread("com.lormeza.syncservice.otanetmgr.handler")
                    holderThread.start()
                    holder.secondary = OwnerHandler(holder, holderThread.looper, 10)
                    TaggedHolder.sharedInstance = holder
                }
            }
        }
        val intance: TaggedHolder = TaggedHolder.sharedInstance!!
        this.otaCore = intance
        this.transferService = TransferHelper
        // The pipe and its DeviceIdInfo point at each other, so resetState can reach the timeout
        // object through dataPipe.deviceInfo.
        val transService = DataPipe(17)
        val aVar = DeviceIdInfo(16000L)
        transService.deviceInfo = aVar
        aVar.pipe = transService
        this.dataPipe = transService
        Handler()
        this.scanning = false
        this.scanStopper = BleScanTask(this, 4)
        this.pendingDevices = Collections.synchronizedList(ArrayList<WizDevice>())
        this.connecting = false
        this.macAddress = ""
        this.bindState = 0
        this.reconnectAllowed = false
        this.initDone = false
        this.connectRequested = false
        Handler()
        // Handler() without a Looper argument binds to the constructing thread's Looper, so
        // workHandler and mainHandler run there, and the constructor throws on a thread that has
        // none.
        this.workHandler = Handler()
        this.mainHandler = Handler()
        this.alwaysTrue = true
        this.listeners = CopyOnWriteArrayList()
        val relay = WizCallbackRelay()
        relay.manager = this
        this.stateCallback = relay
        this.scanCallback = ScanCallbackDispatcher(this, 3)
        Handler()
        // The thread is started before its looper is read, because a HandlerThread has a looper
        // only once it is running.
        val handlerThread = HandlerThread("com.wizproxy.threadHandler")
        handlerThread.start()
        this.threadHandler = OwnerHandler(this, handlerThread.looper, 9)
        val handlerThread2: HandlerThread = h_2.d("com.wizproxy.scanThreadHandler")
        this.scanHandler = OwnerHandler(this, handlerThread2.looper, 9)
    }

    /**
     * Returns 1 and sends nothing when checkBusy refuses; otherwise it sends command 1/1, the same
     * one startAfterBind sends first, and returns 0 without waiting for a reply.
     */
    fun queryBindState(): Int {
        var result: Int = 0
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) {
            result = 1
        } else {
            TransferHelper.sendCommand(1, 1, 0, null)
        }
        return result
    }

    /**
     * Gated by isDeviceAvailable rather than checkBusy, since bindState is not yet 2 before a
     * bind. The payload holds level, osType 0, secondary and the local adapter name as primary;
     * bluetoothAdapter must already be set, which canReconnect does when it finds an adapter.
     */
    fun bindDevice(level: Int, secondary: ByteArray?) {
        val lastAddr: String? = FileTransferManager.fileName
        if (!isDeviceAvailable()) return
        val bean = DeviceCommandBean(0)
        bean.level = level
        bean.osType = 0
        bean.secondary = secondary
        val addr: BluetoothAdapter? = this.bluetoothAdapter
        val name: String? = addr!!.name
        val message = "bindBindDevice() bluetoothName=$name"
        val printer = LogConfig.logger
        if (printer != null) {
            printer.logDebug(" wizManager " + message)
        } else {
            Log.d("wizManager", message)
        }
        bean.primary = name
        TransferHelper.sendCommand(2, 1, 0, bean.toBytes())
    }

    /**
     * Skipped without a trace when checkBusy refuses; the caller gets no return value that would
     * tell it so.
     */
    fun queryConnectState() {
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) return
        val printer = LogConfig.logger
        if (printer != null) {
            printer.logDebug(" WizManager getBTConnectState")
        } else {
            Log.d("WizManager", "getBTConnectState")
        }
        TransferHelper.sendCommand(1, 15, 0, null)
    }

    /**
     * Zeroes the link flags, cancels the connect timeout, aborts any file transfer and empties
     * every command queue. reconnectPolicy and bindManager must be set, because both are
     * dereferenced with !!.
     */
    fun resetState() {
        this.bindState = 0
        this.connecting = false
        val state: z1_2 = this.reconnectPolicy!!
        state.b = 0
        state.m = true
        state.l = false
        val handleObj = state.e_3
        (handleObj as Handler).removeCallbacks(state.n as ConnectTimeoutTask)
        val manager = this.bindManager!!
        // The sending flag is read before it is cleared, so the watch-face sender can still be
        // told about the abort.
        if (TransferHelper.isSendingFile) {
            TransferHelper.setIsSendingFile2(false)
            // Only file type 1 (a watch face) has a sender to report the abort.
            if (manager.sendingFileType == 1) {
                manager.watchFaceFileSender?.reportWatchFaceSendingAborted()
            }
        }
        manager.sendFileWatchDog.stopWatchdog()
        manager.sendingFileType = 0
        val pipe = this.dataPipe
        TransferHelper.setIsSendingFile2(false)
        val timeout = pipe.deviceInfo as DeviceIdInfo
        // While the pipe's DeviceIdInfo is running, the pipe's callback gets onCancel before the
        // timer stops, so the waiting send receives an answer instead of none.
        if (timeout.running as Boolean) {
            (pipe.callback as SendCallback?)?.onCancel()
            timeout.stop()
        }
        FileTransferManager.reset()
        val transferSvc = TransferService
        // Posted handler messages and queued entries are both dropped, so nothing queued for the
        // old link goes out after the reset.
        CommandSendQueues.assistDataHandler?.removeCallbacksAndMessages(null)
        CommandSendQueues.controlHandler?.removeCallbacksAndMessages(null)
        CommandSendQueues.assistDataQueue.clear()
        CommandSendQueues.controlQueue.clear()
        // commandQueue is cleared while TransferHelper.queueLock is held, so the clear cannot
        // interleave with other code holding that lock.
        val locked = TransferHelper.queueLock
        locked.lock()
        TransferHelper.commandQueue.clear()
        locked.unlock()
        FileTransferManager.processing = false
        TransferHelper.setIsSendingFile2(false)
    }

    /**
     * Sends the two-byte payload [0, value]. toByte keeps only the low byte, so 300 goes out as 44
     * and 255 as -1 (0xFF on the wire). Returns 1 without sending when checkBusy refuses,
     * otherwise 0.
     */
    fun sendByteCommand(value: Int): Int {
        var result: Int = 0
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) {
            result = 1
        } else {
            val byteArrray = ByteArray(2)
            byteArrray.set(0, 0)
            val byteValue: Byte = value.toByte()
            val valueArray: ByteArray = byteArrayOf(byteValue)
            System.arraycopy(valueArray, 0, byteArrray, 1, 1)
            TransferHelper.sendCommand(8, 7, 0, byteArrray)
        }
        return result
    }

    /**
     * The payload is three bytes: 0, the state's value and 0, with a null state sent as WIZ_OFF.
     * Returns 1 without sending when checkBusy refuses.
     */
    fun setSwitchState(state: WizSwitchState?): Int {
        var result: Int = 0
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) {
            result = 1
        } else {
            val byteArrray = ByteArray(3)
            byteArrray.set(0, 0)
            val stateArray = ByteArray(2)
            if (state == null) {
                stateArray[0] = WizSwitchState.WIZ_OFF.value.toByte()
            } else {
                stateArray[0] = state.value.toByte()
            }
            stateArray[1] = 0
            System.arraycopy(stateArray, 0, byteArrray, 1, 2)
            TransferHelper.sendCommand(16, 1, 0, byteArrray)
        }
        return result
    }

    /**
     * Returns 1 when checkBusy refuses. When an OTA state other than STATE_IDLE is present, it
     * returns 0 and changes nothing. Otherwise it stops the previous run, opens the file at path
     * read-only and enables notifications on the DFU read characteristic.
     */
    fun requestOta2(path: String): Int {
        var result: Int = 0
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) {
            result = 1
        } else {
            val state = TransferService.callbackHolder
            if (state != null && state.otaState != OtaState.STATE_IDLE) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logDebug(" TransferService requestOta() :mOTAManager is busy. return")
                } else {
                    Log.d("TransferService", "requestOta() :mOTAManager is busy. return")
                }
                return result
            }
            // The old run is set back to STATE_IDLE, its timer is purged of cancelled tasks and
            // its file is closed; a failed close is only printed, so setup carries on.
            val hub = TransferService.callbackHolder
            if (hub != null) {
                hub.running = false
                hub.setState(OtaState.STATE_IDLE)
                hub.timer.purge()
                val otaPath: RandomAccessFile? = hub.otaFile
                if (otaPath != null) {
                    try {
                        otaPath.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            val manager = TransferService.handlerHolder
            if (manager != null) {
                manager.reset()
            }
            val buffer = TransferService.writeDataBuffer
            if (buffer != null) {
                buffer.releaseLock()
            }
            val statePath = TransferService.callbackHolder
            // An empty path or a missing file leaves fileLength and otaFile as they were; a
            // failure while opening the file is printed and also leaves otaFile unchanged.
            if (statePath != null && path.length > 0) {
                val file = File(path)
                if (file.exists()) {
                    statePath.fileLength = file.length()
                    val message = "setOTAFile length: " + statePath.fileLength
                    val printer = LogConfig.logger
                    if (printer != null) {
                        printer.logDebug(" OTAManager " + message)
                    } else {
                        Log.d("OTAManager", message)
                    }
                    try {
                        val file2 = RandomAccessFile(path, "r")
                        statePath.otaFile = file2
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The callback is installed before notifications are requested. A missing
            // characteristic is logged, while a missing gatt silently skips the request.
            BlueManager.stateCallback = CallbackTask(7)
            val transHelper = BlueManager.dfuReadCharacteristic
            if (transHelper != null) {
                val address = BlueManager.gatt
                if (address != null) {
                    BlueManager.enableNotification(transHelper, address, true)
                }
            } else {
                CallbackTask.log("BlueManager, mDfuReadCharacter is null")
            }
        }
        return result
    }

    // Returns true when the device is not bound or a file transfer is running
    fun checkBusy(): Boolean {
        // The bind test comes first, so an unbound device is reported as not bound even while a
        // file is being sent.
        val code: Int = this.bindState
        if (code != 2) {
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logDebug(" WizManager Devic has not bind success!!!!")
            } else {
                Log.d("WizManager", "Devic has not bind success!!!!")
            }
            return true
        }
        if (TransferHelper.isSendingFile) {
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logDebug(" WizManager Device is busy in sending file.!!!!")
            } else {
                Log.d("WizManager", "Device is busy in sending file.!!!!")
            }
            return true
        }
        DeviceLogManager.getInstance()
        return false
    }

    /**
     * leScanner must be set whenever scanning is true. The found-device list is emptied so the
     * next scan starts from nothing.
     */
    fun stopScan() {
        if (this.scanning == false) return
        this.scanning = false
        if (LogConfig.enabled) {
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logVerbose(" mBluetoothLeScanner.stopScan()")
            } else {
                Log.v("transferData", "mBluetoothLeScanner.stopScan()")
            }
        }
        this.scanHandler.removeCallbacks(this.scanStopper)
        this.leScanner!!.stopScan(this.scanCallback)
        this.pendingDevices.clear()
    }

    /**
     * Sends a WizOperateBean with the given payload and an empty info string; returns 1 when
     * checkBusy refuses and 0 once the command is handed to TransferHelper.
     */
    fun connectSubDevice2(payload: String?): Int {
        var result: Int = 0
        val lastAddr: String? = FileTransferManager.fileName
        if (this.checkBusy()) {
            result = 1
        } else {
            val bean = WizOperateBean()
            bean.payload = payload
            bean.info = ""
            bean.encodeLen = 17
            val message = "connectSubDevice() bean: $bean"
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logDebug(" WizManager " + message)
            } else {
                Log.d("WizManager", message)
            }
            TransferHelper.sendCommand(2, 4, 0, bean.toBytes())
        }
        return result
    }

    /**
     * Drops the link through BlueManager, passes 0 to the policy's b when reconnectPolicy is set,
     * and then lets resetState clear the rest, which itself needs reconnectPolicy.
     */
    fun disconnect() {
        val transHelper = TransferHelper.mTransferService
        val transService = TransferService
        BlueManager.disconnectDevice()
        val state: z1_2? = this.reconnectPolicy
        if (state != null) {
            state.b(0)
            val manager = this.bindManager
            val connState: ConnectState = ConnectState.disconnected
        }
        resetState()
    }

    // The bind reply (TransferService, category 2 command 1): whether the watch answered the
    // bind, and whether the watch's bond is being removed after it cleared its bind information.
    @JvmField
    var bindResponded = false

    @JvmField
    var removingBond = false

    /** The watch accepted the bind: reconnecting to it is allowed from now on. */
    fun onBound() {
        this.bindState = 2
        this.reconnectAllowed = true
        this.lastActiveTime = System.currentTimeMillis()
    }

    /** The first exchange after a bind: the watch's device information and battery. */
    fun startAfterBind() {
        TransferHelper.sendCommand(1, 1, 0, null)
        TransferHelper.sendCommand(1, 3, 0, null)
    }

    /** The connection attempt is over: the next reconnect may start a new one. */
    fun completeBind() {
        this.connecting = false
        // Clearing l reopens the gate in callInitProtocol; while l stays true, every later
        // callInitProtocol only logs and returns.
        this.reconnectPolicy?.l = false
    }

    /** The function list is not kept, so it is asked for after every bind. */
    fun hasFunctionList(): Boolean = false

    /**
     * Timer.cancel drops ReconnectTasks not yet run but lets one already running finish; the next
     * scheduleReconnect puts a new Timer in the field.
     */
    fun cancelReconnect() {
        val handler: Handler = Handler()
        val printer = LogConfig.logger
        if (printer != null) {
            printer.logDebug(" TerminateReconnectTask() run().... ")
        } else {
            Log.d("", "TerminateReconnectTask() run().... ")
        }
        reconnectTimer?.cancel()
    }

    /**
     * The checks run in a fixed order: the app asked to connect, macAddress is not empty, the
     * policy's m is true, an adapter exists and backoff reports Bluetooth on. The first failure is
     * logged and returns false; resetState sets m back to true.
     */
    fun canReconnect(): Boolean {
        if (!this.connectRequested) {
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logDebug(" canReconnectBle() app not request connect. return")
            } else {
                Log.d("", "canReconnectBle() app not request connect. return")
            }
            return false
        }
        val mac: String? = this.macAddress
        if (mac != null && !mac.isEmpty()) {
            val policy: z1_2 = this.reconnectPolicy!!
            if (!(policy.m as Boolean)) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logDebug(" canReconnectBle() permitReconnecting = false. return")
                } else {
                    Log.d("", "canReconnectBle() permitReconnecting = false. return")
                }
                return false
            }
            // context is lateinit, so calling this before it is set throws. As a side effect the
            // method refreshes bluetoothManager and bluetoothAdapter, which bindDevice relies on.
            // Here enabled only means an adapter exists; the radio's power comes from
            // backoff.bluetoothOn.
            val ctx: Context = this.context!!
            val manager = ctx.getSystemService("bluetooth") as BluetoothManager?
            this.bluetoothManager = manager
            val enabled: Boolean = if (manager == null) {
                false
            } else {
                val adapter: BluetoothAdapter? = manager.adapter
                this.bluetoothAdapter = adapter
                adapter != null
            }
            if (!enabled) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logDebug(" canReconnectBle() isBlueToothEnable() = false. return")
                } else {
                    Log.d("", "canReconnectBle() isBlueToothEnable() = false. return")
                }
                return false
            }
            if (!this.backoff!!.bluetoothOn) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logDebug(" reConnectBleDevice() bluetooth is off. return")
                } else {
                    Log.d("", "reConnectBleDevice() bluetooth is off. return")
                }
                return false
            }
            return true
        }
        val printer = LogConfig.logger
        if (printer != null) {
            printer.logDebug(" canReconnectBle() mac is null. return")
        } else {
            Log.d("", "canReconnectBle() mac is null. return")
        }
        return false
    }

    /**
     * The test and the set of the policy's l run under connectLock, so when a ReconnectTask and
     * startConnect call together, only one reaches connectDevice2 and the other just logs. The
     * flag stays set until completeBind clears it.
     */
    fun callInitProtocol() {
        val entry: Any = connectLock
        synchronized(entry) {
            val policy: z1_2 = this.reconnectPolicy!!
            if (!(policy.l as Boolean)) {
                policy.l = true
                TransferHelper.connectDevice2(this.macAddress ?: "")
                return
            }
            val printer = LogConfig.logger
            if (printer != null) {
                printer.logDebug(" callHelpinitProtocol() isConnecting=true. return")
            } else {
                Log.d("", "callHelpinitProtocol() isConnecting=true. return")
            }
        }
    }

    /**
     * Arms a single reconnect attempt. It picks the delay table by backoff.screenOn,
     * retryIntervals when true and retryDelays otherwise. Timer reads the delay in milliseconds,
     * so 2000 runs the task about two seconds later, and the task gets the same value for its log
     * line.
     */
    fun scheduleReconnect() {
        synchronized(timerLock) {
            this.reconnectTimer = Timer()
            val policy: BluetoothStateReceiver = this.backoff!!
            // The delay table depends on the current retry mode
            val delay: Int = synchronized(BluetoothStateReceiver.LOCK) {
                if (policy.screenOn) {
                    policy.nextDelay(policy.retryIntervals)
                } else {
                    policy.nextDelay(policy.retryDelays)
                }
            }
            val interval: Long = delay.toLong()
            reconnectTimer!!.schedule(ReconnectTask(this, interval), interval)
        }
    }

    /** Starts connecting to macAddress: reports connecting, then runs the connect under connectLock. */
    fun startConnect() {
        reconnectPolicy?.b(ConnectState.connecting.a())
        callInitProtocol()
    }

    /**
     * Sends command 6/2 with 2 as the third argument, the version it logs; when checkBusy refuses
     * it returns without sending, and the caller cannot tell.
     */
    fun queryMaxContacts() {
        val lastAddr: String? = FileTransferManager.fileName
        if (checkBusy()) {
            return
        }
        val printer = LogConfig.logger
        if (printer != null) {
            printer.logDebug(" WizManager contactGetMaxSum(), version: 2")
        } else {
            Log.d("WizManager", "contactGetMaxSum(), version: 2")
        }
        TransferHelper.sendCommand(6, 2, 2, null)
    }
}
