/*
 * Holds the single BLE link to one watch for the whole process: the target device and MAC, the
 * open BluetoothGatt, the characteristics found on it, the MTU, and the timers and counters used
 * to retry. Creating the object starts four HandlerThreads. enqueueDatagram splits each outgoing
 * packet into MTU-sized frames, queues them on subCommandQueue, and sendCommonCommandRunnable
 * drains them on the command-sending thread. Connecting runs through Timers that schedule
 * BluetoothReconnectTask. disconnectDevice tears down in a fixed order: drop pending work,
 * disconnect and close the gatt, then null the adapter and characteristic references. Most fields
 * are @JvmField so BlueGattCallback and Java callers can change them directly; in this file only
 * disconnectLock and timerLock guard any of them.
 */
package app.bluetooth

import ai.calvalia.friend.TaskRunnable
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import app.background.BluetoothReconnectTask
import app.ble.WizManager
import app.bytes.ByteUtils
import app.filetransfer.FileTransferManager
import app.filetransfer.HandlerCallback
import app.filetransfer.LogConfig
import app.listener.TransferListenBLE
import app.bluetooth.receiver.OpenIdReceiver
import app.transit.TransitCodeService
import app.shared.ListenerHolder
import beacon.bridge.BeaconPluginHandler
import com.lormeza.syncservice.protocol.packet.Datagram
import com.lormeza.syncservice.protocol.packet.GattUuids
import tallaren.JsServiceManager
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

/**
 * A Kotlin object has one instance per process, created on first access; creating it runs the init
 * block below and so starts the handler threads.
 */
object BlueManager {

    // ==== Fields ====
    @JvmField var targetDevice: BluetoothDevice? = null
    /**
     * Polled by the wait loop in disConnectCloseGatt and the retry loop in transferDfu so they
     * stop early once the link is down; connectDevice2 and triggerGattReconnect also check it, and
     * cleanCharacteristicInfo resets it to false.
     */
    @JvmField var isDeviceConnected = false
    // The watch SDK's auto-connect setting (WizCallbackRelay.init).
    @JvmField var autoConnect = true
    /**
     * Shared by both 50 ms wait loops in disConnectCloseGatt and reset before each one, so each
     * loop lasts at most 10 × 50 = 500 ms.
     */
    var waitCount= 0
    /**
     * Armed by connectDevice2 to run BluetoothReconnectTask(1) every 3 s; each call replaces it,
     * and disconnectDevice cancels it.
     */
    @JvmField var connectTimer: Timer? = null
    /**
     * Set back to 0 whenever connectDevice2 arms a fresh connectTimer.
     */
    @JvmField var connectRetryCount = 0
    /**
     * True only while disconnectDevice runs its teardown inside disconnectLock.
     */
    var disconnectInProgress = false
    /**
     * Set and cleared inside disconnectLock; disconnectDevice returns at once while it is true.
     */
    var disconnectRunning = false
    /**
     * While this is true, disConnectCloseGatt waits up to 500 ms for it to clear before it calls
     * disconnect().
     */
    var servicesDiscoveredRunning = false
    /**
     * Only startReconnectTimer replaces it, while holding timerLock.
     */
    @JvmField var reconnectTimer: Timer? = null
    @JvmField var reconnectCount  = 0
    @JvmField var isReady = true
    /**
     * transferDfu sets this to false under the object's monitor before each DFU write; here it is
     * only read for logging.
     */
    @JvmField var readyForSendDfuData  = true
    @JvmField var scanActive  = false
    @JvmField var scanRetryCount  = 0
    var stateListener: BeaconPluginHandler? = null
    var transferListener: TransferListenBLE? = null
    /**
     * Resolved to a BluetoothDevice by connectDevice2 through bluetoothAdapter.getRemoteDevice.
     */
    @JvmField var targetMac: String? = null
    /**
     * Needed by cancelBluetoothScan to unregister stateReceiver; when it is null, the unregister
     * step is skipped.
     */
    @JvmField var appContext: Context? = null
    var bluetoothManager: BluetoothManager? = null
    @JvmField var bluetoothAdapter: BluetoothAdapter? = null
    @JvmField var readCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var writeCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var fileReadCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var fileWriteCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * isAllCharacteristicsReady requires this one. clearCharacteristics resets it, but
     * cleanCharacteristicInfo does not.
     */
    var serviceCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var dfuReadCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var dfuWriteCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var assistReceiveDataCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var assistSendDataCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var otherCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var gatt: BluetoothGatt? = null
    /**
     * 23 is the default BLE ATT MTU. enqueueDatagram reads it to size frames, so frames are only
     * larger after this is raised.
     */
    var mtuSize = 23
    var retryLimit = 0
    @JvmField var callback: TransferService? = null
    @JvmField var isConnectedFlag = false
    // The last BluetoothProfile state that BlueGattCallback saw; it skips a repeated disconnect.
    var lastConnectionState = 0
    @JvmField var isTargetFound = false
    // Set while a DFU CCC write is pending (WizManager.requestOta2); BlueGattCallback's descriptor
    // callback then starts the OTA handshake and clears it.
    @JvmField var stateCallback: Any? = null
    // The Alipay transit-code service on the watch; WizCallbackRelay creates it.
    @JvmField var transitCodeService: TransitCodeService? = null

    /**
     * Serializes the whole body of disconnectDevice.
     */
    val disconnectLock = Any()
    /**
     * Makes cancelling and replacing reconnectTimer a single step for concurrent callers of
     * startReconnectTimer.
     */
    val timerLock = Any()
    /**
     * A single worker thread, so tasks submitted here run one at a time in the order they are
     * submitted.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * cancelBluetoothScan does not touch it, but disconnectDevice also drops it because it clears
     * every callback on mainHandler.
     */
    @JvmField val taskRunnable = TaskRunnable(9)
    /**
     * transferDfu removes and reposts this on dfuHandler 10 s after each write, so it runs only if
     * 10 s pass with no later transferDfu call re-arming it.
     */
    val dfuTimeoutRunnable = TaskRunnable(10)
    val extraTaskRunnable = TaskRunnable(11)
    @JvmField val stateLock = Any()
    /**
     * invokeJSImpl casts value back to JsServiceManager, which relies on this initial value
     * staying in place.
     */
    val jsServiceHolder = ListenerHolder().apply { value = JsServiceManager() }
    /**
     * An unbounded, thread-safe FIFO of ready-to-write frames. enqueueDatagram adds all frames of
     * a packet in order before posting the sender.
     */
    @JvmField val subCommandQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * Posted on commandSendHandler 50 ms after each enqueueDatagram call to drain subCommandQueue.
     */
    @JvmField val sendCommonCommandRunnable = TaskRunnable(12)

    /**
     * Declared nullable, but the init block below assigns all four handlers before any method can
     * run.
     */
    @JvmField val commandSendHandler: Handler?
    val commandReceiveHandler: Handler?
    val dfuHandler: Handler?
    val commonHandler: Handler?

    init {
        val sendingThread = HandlerThread("wiz-command-sending-thread")
        val receiveThread = HandlerThread("wiz-command-receive-thread")
        val commonThread = HandlerThread("wiz-common-handler-thread")
        val dfuThread = HandlerThread("wiz-dufHandlerThread")
        // Each thread must be started before its looper is read below, because
        // HandlerThread.getLooper returns null for a thread that is not alive.
        sendingThread.start()
        receiveThread.start()
        commonThread.start()
        dfuThread.start()
        commandSendHandler = Handler(sendingThread.looper, HandlerCallback(3))
        commandReceiveHandler = Handler(receiveThread.looper, HandlerCallback(4))
        dfuHandler = Handler(dfuThread.looper, HandlerCallback(5))
        commonHandler = Handler(commonThread.looper, HandlerCallback(6))
    }

    /**
     * Property initializers and init blocks run in declaration order, so this main-thread handler
     * is created after the four worker handlers.
     */
    @JvmField val mainHandler: Handler? = Handler(Looper.getMainLooper())
    @JvmField val gattCallback = BlueGattCallback()
    /**
     * cancelBluetoothScan unregisters this receiver from appContext.
     */
    @JvmField val stateReceiver = OpenIdReceiver(2)

    /** Drops the 15 s connect timeout that BluetoothReconnectTask arms on mainHandler. */
    @JvmStatic
    fun cancelConnectTimeout() {
        mainHandler?.removeCallbacks(taskRunnable)
    }

    /**
     * Cancels any running reconnect timer, starts a new one and resets reconnectCount, all while
     * holding timerLock so that two callers cannot both leave a timer running.
     */
    @JvmStatic
    fun startReconnectTimer() {
        synchronized(timerLock) {
            // already running? cancel previous one
            reconnectTimer?.cancel()
            // A new Timer is required because a cancelled java.util.Timer throws
            // IllegalStateException when asked to schedule again.
            val timer = Timer()
            reconnectTimer = timer
            reconnectCount = 0

            // schedule repeating task: first run after 5s, then every 5s
            timer.schedule(BluetoothReconnectTask(2), /*delay=*/ 5000L, /*period=*/ 5000L)
        }
    }

    // -------------------------
    // Disconnect / closing logic
    // -------------------------
    @JvmStatic
    fun disConnectCloseGatt() {
        // Blocks the calling thread with sleeps: up to 500 ms waiting for service discovery to
        // finish, then up to another 500 ms after disconnect() waiting for isDeviceConnected to
        // drop.
        LogConfig.logDebug("BlueManager", " disConnectCloseGatt()")
        waitCount = 0

        LogConfig.logDebug("BlueManager", " disConnectCloseGatt() isDeviceConnected=$isDeviceConnected  before mGatt.disconnect()")
        // Disconnecting in the middle of service discovery is avoided by polling every 50 ms until
        // the flag clears or the 10th poll passes.
        if (servicesDiscoveredRunning) {
            while (waitCount < 10) { // 最多等待500ms
                Thread.sleep(50)
                waitCount++
                if (!servicesDiscoveredRunning) break
            }
        }
        LogConfig.logInfo("BlueManager", " disConnectCloseGatt() mServicesDiscoveredIsRunning=$servicesDiscoveredRunning")
        // The field is copied to a local once, so the bond-state check and the branch both use the
        // same device.
        val device = targetDevice
        // While bonding, TransferHelper.sendCommand is sent only when WizManager is not busy. The gatt
        // is then disconnected and closed with 50 ms gaps, and the wait loop below is skipped.
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDING) {
            LogConfig.logDebug("BlueManager", "mTargerDevice is bonding....  call deviceinfoDeviceDisconnectBle()")
           val wiz= WizManager.getInstance()
            val textInfo= FileTransferManager.fileName

            // The command is skipped while WizManager reports busy; the disconnect and close below
            // still happen.
            if (!wiz.checkBusy())
            {
                TransferHelper.sendCommand(1, 10, 0, null)
            }

            Thread.sleep(50)
            gatt?.disconnect()
            Thread.sleep(50)
            gatt?.close()
            // On this path the gatt field keeps pointing at the closed object; only the normal
            // path below sets it to null.
            return
        }
        // disconnect() only starts the teardown. The loop below polls isDeviceConnected, which
        // this method never clears itself.
        gatt?.disconnect()

        // wait a short while for the disconnect to take effect
        waitCount = 0
        // If the flag drops before the third poll, the loop exits after about 150 ms; otherwise it
        // gives up after 10 polls, about 500 ms.
        while (waitCount < 10) { // 最多等待500ms
            Thread.sleep(50)
            if (!isDeviceConnected) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logDebug(" BlueManager  disConnectCloseGatt() isDeviceConnected=false  ... break")
                } else {
                    Log.d("BlueManager", " disConnectCloseGatt() isDeviceConnected=false  ... break")
                }
                break
            }
            waitCount++
        }

        val logMsg = " disConnectCloseGatt() isDeviceConnected=$isDeviceConnected"
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logDebug(" BlueManager $logMsg")
        } else {
            Log.d("BlueManager", logMsg)
        }
        // even if still connected, we should close to release resources
        gatt?.close()

        // Clearing the field matters because connectDevice2 returns early while gatt is non-null,
        // so a new connection can only start after this.
        gatt = null
    }

    /**
     * Nulls every characteristic reference, including dfuRead, dfuWrite and serviceCharacteristic,
     * which cleanCharacteristicInfo leaves in place; disconnectDevice calls both methods.
     */
    @JvmStatic
    fun clearCharacteristics() {
        readCharacteristic = null
        writeCharacteristic = null
        fileReadCharacteristic = null
        fileWriteCharacteristic = null
        dfuReadCharacteristic = null
        dfuWriteCharacteristic = null
        serviceCharacteristic = null
        assistReceiveDataCharacteristic = null
        assistSendDataCharacteristic = null
        otherCharacteristic = null
    }

    /**
     * Also drops bluetoothManager, bluetoothAdapter, gatt and both connection flags. Until
     * bluetoothAdapter is set again, connectDevice2's safe call leaves targetDevice null.
     */
    @JvmStatic
    fun cleanCharacteristicInfo() {
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" cleanCharactInfo()")
            } else {
                Log.v("transferData", "cleanCharactInfo()")
            }
        }
        bluetoothManager = null
        bluetoothAdapter = null
        readCharacteristic = null
        writeCharacteristic = null
        fileReadCharacteristic = null
        fileWriteCharacteristic = null
        assistReceiveDataCharacteristic = null
        assistSendDataCharacteristic = null
        otherCharacteristic = null
        gatt  = null

        isDeviceConnected = false
        isConnectedFlag = false
    }

    /**
     * Builds a label from five property bits. For PROPERTY_WRITE | PROPERTY_NOTIFY it returns "
     * PROPERTY_WRITE  PROPERTY_NOTIFY": every name except READ gets two leading spaces, and the
     * result is "" when none of the bits is set.
     */
    @JvmStatic
    fun propertiesToString(c: BluetoothGattCharacteristic): String {
        val p = c.getProperties()
         var result = ""
        if ((p and BluetoothGattCharacteristic.PROPERTY_READ) != 0) result += "PROPERTY_READ"
        if ((p and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) result += "  PROPERTY_WRITE"
        if ((p and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) result += "  PROPERTY_WRITE_NO_RESPONSE"
        if ((p and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) result += "  PROPERTY_NOTIFY"
        if ((p and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) result += "  PROPERTY_INDICATE"
        return result
    }

    /**
     * when(c) checks the fields with == in the order listed and the first match wins. A null c
     * therefore matches the first field that is also null. When nothing matches, the UUID is
     * compared with JsServiceManager.charUuid, and "" is returned if that fails too.
     */
    @JvmStatic
    fun characteristicName(c: BluetoothGattCharacteristic?): String {
        return when(c) {
            fileWriteCharacteristic -> "mFileWriteCharact"
            writeCharacteristic -> "mWriteCharact"
            dfuWriteCharacteristic -> "mDfuWriteCharact"
            fileReadCharacteristic -> "mFileReadCharact"
            dfuReadCharacteristic -> "mDfuReadCharact"
            readCharacteristic -> "mReadCharact"
            assistReceiveDataCharacteristic -> "mAssistReceiveDataCharact"
            assistSendDataCharacteristic -> "mAssistSendDataCharact"

            else -> if (c != null && JsServiceManager.charUuid.equals(c.uuid)) "jsWriteCharacteristic" else ""

        }
    }

    /**
     * Turns notifications on locally and then writes ENABLE_NOTIFICATION_VALUE to the
     * client-config descriptor. The characteristic must carry that descriptor, because
     * getDescriptor returns null otherwise and the assignment throws. BluetoothGatt accepts only
     * one pending operation at a time, so the optional 200 ms sleep spaces out calls made back to
     * back.
     */
    @JvmStatic
    fun enableNotification(character: BluetoothGattCharacteristic, gatt: BluetoothGatt, sleep: Boolean) {
        val charName = characteristicName(character)
        val logMsg = "gatt=$gatt:enableCCC($charName)"
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logDebug(" BlueManager $logMsg")
        } else {
            Log.d("BlueManager", logMsg)
        }
        character.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt.setCharacteristicNotification(character, true)
        val clientConfig = character.getDescriptor(GattUuids.clientConfigUuid)
        clientConfig.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(clientConfig)
        if (sleep) {
            Thread.sleep(200)
        }
    }

    /**
     * Disconnects the gatt passed in when WizManager no longer has a connect request, or when
     * BlueManager holds no gatt, for example after disconnectDevice has nulled it.
     */
    @JvmStatic
    fun disconnectGattIfNecessary(gatt: BluetoothGatt?) {
        val appDisconnected: Boolean = !WizManager.getInstance().connectRequested
        if (appDisconnected || this.gatt == null) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" disconnectGattIfNecessary() call gatt.disconnect()")
            } else {
                Log.d("", "disconnectGattIfNecessary() call gatt.disconnect()")
            }
            gatt?.disconnect()
        }
    }

    /**
     * Casts the holder's value back to JsServiceManager, then builds and logs a status line; it
     * has no other effect.
     */
    @JvmStatic
    fun invokeJSImpl(rightNow: Boolean) {
        val currentGatt = gatt
        val classicBTMac = targetMac
        val jsService = jsServiceHolder.value as JsServiceManager
        val logMsg = ("invokeJSImpl, jsServiceEnabled: false, USE_SPP: true, sppAvailable: " + jsService.commChannelAvailable
                + ", gatt: " + currentGatt + ", classicBTMac: " + classicBTMac + ", rightNow: " + rightNow
                + ", serviceInited: " + jsService.tallarenInited.get())
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logDebug(" JSService $logMsg")
            return
        }
        Log.d("JSService", logMsg)
    }

    /**
     * Starts the disconnect and posts TaskRunnable(8) on the main looper 2 s later. That post uses
     * a new Handler rather than mainHandler, so disconnectDevice's
     * removeCallbacksAndMessages(null) does not cancel it.
     */
    @JvmStatic
    fun disconnectAndReconnect() {
        val logMsg = " disconnectAndReconnect mGatt:$gatt"
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" $logMsg")
            } else {
                Log.v("transferData", logMsg)
            }
        }
        gatt?.disconnect()
        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(8), 2000L)
    }

    /**
     * Reconnects through the existing gatt object only while one is held and the link is down.
     * After disconnectDevice has nulled gatt this does nothing, and connectDevice2 is the way
     * back.
     */
    @JvmStatic
    fun triggerGattReconnect() {
        if ((this.gatt != null) && !isDeviceConnected) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" BlueManager triggerGattReconnect() call mGatt.connect()")
            } else {
                Log.d("BlueManager", "triggerGattReconnect() call mGatt.connect()")
            }
            gatt?.connect()
        }
    }

    /**
     * Turns one Datagram into frames that each fit a single write and queues them for the sending
     * thread.
     */
    @JvmStatic
    fun enqueueDatagram(datagram: Datagram) {
        val queue = subCommandQueue
        val sb = StringBuilder("transferData sendCommand, subCmdQueueSize: ")
            .append(queue.size)
            .append(", datagram:")
        val packet = datagram.packet
        val sendLog = sb.append(packet).toString()
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" $sendLog")
            } else {
                Log.v("transferData", sendLog)
            }
        }

        // Split the packet into MTU-sized sub commands
        val mtu = mtuSize
        val subCmdList = ArrayList<ByteArray>()
        // header byte: bits 0-2 command type, bits 3-4 version, bits 5-7 frame type
        val headerByte = ((packet.commandType and 7) or ((packet.version and 3) shl 3) or ((packet.frameType and 7) shl 5)).toByte()
        // Length goes out low byte first: 300 = 0x012C gives 0x2C, 0x01. Any bits above 16 are
        // dropped.
        val length = packet.length
        val header = byteArrayOf(
            headerByte,
            packet.commandId.toByte(),
            (length and 0xff).toByte(),
            ((length shr 8) and 0xff).toByte()
        )
        val payload = packet.payload
        val payloadSize = payload?.size ?: 0
        // The first frame holds mtu - 7 payload bytes: the 3-byte ATT write overhead plus this
        // 4-byte header.
        var offset = mtu - 7
        // A payload of exactly mtu - 7 bytes still takes this branch. With mtu 23 and 16 bytes,
        // count = 0 / 18 + 1 = 1, so the loop adds nothing and offset equals the size, giving one
        // frame.
        if (payloadSize >= offset) {
            if (payload != null) {
                subCmdList.add(header + payload.copyOfRange(0, offset))
                // continuation frames carry a two-byte header with frame type 1
                val continuationHeader = byteArrayOf(
                    (((packet.version and 3) shl 3) or (packet.commandType and 7) or 0x20).toByte(),
                    packet.commandId.toByte()
                )
                // Continuation frames have a 2-byte header, so each carries mtu - 5 bytes. For mtu
                // 23 and a 50-byte payload: the first frame takes 16 bytes and count = (50 - 16) /
                // 18 + 1 = 2. The loop then adds bytes 16..34 and the tail check below adds 34..50,
                // giving frames of 16, 18 and 16 bytes.
                val count = (packet.payload!!.size - (mtu - 7)) / (mtu - 5) + 1
                var index = 1
                while (index < count) {
                    var end = offset + mtu - 5
                    if (end > packet.payload!!.size) {
                        end = packet.payload!!.size
                    }
                    subCmdList.add(continuationHeader + payload.copyOfRange(offset, end))
                    index++
                    offset = end
                }
                if (offset < packet.payload!!.size) {
                    subCmdList.add(continuationHeader + payload.copyOfRange(offset, packet.payload!!.size))
                }
            }
        } else {
            // Short path with mtu 23: a 5-byte payload gives a 9-byte frame. A null or empty
            // payload gives 6 bytes, the header followed by statusCode and statusValue.
            val bytes = if (payload != null && payload.size != 0) {
                ByteArray(0) + header + payload
            } else {
                ByteArray(0) + header + byteArrayOf(packet.statusCode.toByte(), packet.statusValue.toByte())
            }
            subCmdList.add(bytes)
        }
        val headerLog = "makeHeaderToBytes bytes:" + subCmdList.size + "  header:" + packet
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" $headerLog")
            } else {
                Log.v("transferData", headerLog)
            }
        }

        run {
            LogConfig.logDebug("BlueManager", "sendSyncTask, subCmdList.size: ${subCmdList.size}")

            // All frames are queued before the post, so the sender sees the whole packet in order.
            queue.addAll(subCmdList)
            val handler = commandSendHandler
            // hasCallbacks exists only from API 29 (Q), so older devices skip the check. The
            // warning is only logged, and the runnable is posted again regardless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && handler != null && handler.hasCallbacks(
                    sendCommonCommandRunnable
                )
            ) {
                LogConfig.logError("BlueManager",
                    "sendSyncTask, subCmdList.size: ${subCmdList.size}, " + "sendCommonCommandRunnable is already running"
                )
            }
            handler?.postDelayed(sendCommonCommandRunnable, 50)
        }
    }

    /**
     * Stops classic discovery, unregisters stateReceiver and resets the scan flags; each step's
     * exception is caught, so the flags are always reset.
     */
    @JvmStatic
    fun cancelBluetoothScan() {
        LogConfig.logDebug("BlueManager", "cancelBluetoothScan()")

        // First, stop the Bluetooth discovery
        if (bluetoothAdapter?.isDiscovering == true) {
            try {
                bluetoothAdapter?.cancelDiscovery()
                LogConfig.logDebug("BlueManager", "Bluetooth discovery canceled")
            } catch (e: Exception) {
                val logMsg = "Error canceling discovery: $e"
                if (LogConfig.verboseEnabled) {
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.logVerbose(" BlueManager $logMsg")
                    } else {
                        Log.v("BlueManager", logMsg)
                    }
                }
            }
        }

        // Then, unregister the broadcast receiver
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch below absorbs it.
            appContext?.unregisterReceiver(stateReceiver)
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" BlueManager Broadcast receiver unregistered")
            } else {
                Log.d("BlueManager", "Broadcast receiver unregistered")
            }
        } catch (e: Exception) {
            // Receiver might not be registered
            val logMsg = "Receiver not registered or already unregistered: $e"
            if (LogConfig.verboseEnabled) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logVerbose(" BlueManager $logMsg")
                } else {
                    Log.v("BlueManager", logMsg)
                }
            }
        }

        scanActive = false
        scanRetryCount  = 0
    }

    /**
     * Calls BluetoothGatt's hidden refresh() method through reflection. A missing method or a
     * denied call throws, and the exception is printed and logged rather than passed up.
     */
    @JvmStatic
    fun refreshDeviceCache(gatt: BluetoothGatt?) {
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" BlueManager" + " " + "refreshDeviceCache() cleanup gatt cache")
            } else {
                Log.v("BlueManager", "refreshDeviceCache() cleanup gatt cache")
            }
        }
        if (gatt != null) {
            try {
                // get method "refresh" from gatt object
                val localMethod = gatt.javaClass.getMethod("refresh")
                if (localMethod != null) {
                    // invoke the method which name "refresh"
                    val refreshed = localMethod.invoke(gatt, *arrayOfNulls<Any>(0)) as Boolean
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val logMsg = "refreshDeviceCache:$e"
                if (LogConfig.verboseEnabled) {
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.logVerbose(" BlueManager $logMsg")
                    } else {
                        Log.v("BlueManager", logMsg)
                    }
                }
            }
        }
    }

    /**
     * True only when seven characteristics have been found; the two assist characteristics and
     * otherCharacteristic are not required.
     */
    @JvmStatic
    fun isAllCharacteristicsReady(): Boolean {
        return readCharacteristic != null
                && writeCharacteristic != null
                && fileReadCharacteristic != null
                && fileWriteCharacteristic != null
                && dfuReadCharacteristic != null
                && dfuWriteCharacteristic != null
                && serviceCharacteristic != null
    }

    /**
     * Returns early while a gatt is held or a link is up. Otherwise it resolves targetMac and arms
     * connectTimer to run BluetoothReconnectTask(1) at once and then every 3 s. getRemoteDevice
     * throws IllegalArgumentException for a malformed address.
     */
    @JvmStatic
    fun connectDevice2() {
        if (gatt != null) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" BlueManager connectDevice2() mGatt != null return")
                return
            }
            Log.d("BlueManager", "connectDevice2() mGatt != null return")
            return
        }
        if (isDeviceConnected) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" BlueManager connectDevice2() isDeviceConnected = true. return")
                return
            }
            Log.d("BlueManager", "connectDevice2() isDeviceConnected = true. return")
            return
        }
        targetDevice = bluetoothAdapter?.getRemoteDevice(targetMac)
        val logMsg = " connectDevice2() startConnect mTargetMac:$targetMac mBluetoothManager:$bluetoothManager mBluetoothAdapter:$bluetoothAdapter device:$targetDevice "
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logDebug(" BlueManager $logMsg")
        } else {
            Log.d("BlueManager", logMsg)
        }

        connectTimer?.cancel()
        val timer = Timer()
        connectTimer = timer
        connectRetryCount = 0

        // Start the periodic task -- runs immediately then every 3 seconds
        timer.schedule(BluetoothReconnectTask(1), /*delay=*/0L, /*period=*/3000L)

    }

    /**
     * The whole body holds disconnectLock. A second thread waits, then runs the full teardown
     * again once disconnectRunning is reset. Because the monitor is reentrant, the early return
     * fires only for a nested call on the same thread.
     */
    @JvmStatic
    fun disconnectDevice() {

        LogConfig.logDebug("BlueManager", " disconnectDevice()")
        // protect against concurrent calls
        synchronized(disconnectLock) {
            // debounce: if already performing, ignore
            if (disconnectRunning) return
            disconnectRunning = true
            LogConfig.logInfo(" mDisconnectDeviceRunable:begin")

            // mark, then attempt graceful disconnect
            disconnectInProgress = true
            // Pending main-thread work and the connect timer are cancelled before the gatt is
            // closed, so queued connect work cannot run in the middle of the teardown.
            LogConfig.logInfo(" disconnect mGatt:$gatt")

            // remove pending main-thread callbacks
            mainHandler?.removeCallbacksAndMessages(null)

            // cancel the connect timer
            connectTimer?.cancel()

            // disconnect and close the gatt
            disConnectCloseGatt()
            // This must run after disConnectCloseGatt, because it nulls gatt, the object that
            // method disconnects and closes.
            cleanCharacteristicInfo()
            clearCharacteristics()

            disconnectInProgress = false
            disconnectRunning = false
            LogConfig.logInfo(" mDisconnectDeviceRunable:end")
        }
    }

    /**
     * Sends message 103 to commonHandler after 2 s; HandlerCallback(6) on the common thread
     * receives it.
     */
    @JvmStatic
    fun invokeBTPair() {
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logDebug(" BlueManager invokeBTPair, begin invoke")
        } else {
            Log.d("BlueManager", "invokeBTPair, begin invoke")
        }
        commonHandler?.apply {
            val msg = Message.obtain()
            msg.what = 103
            sendMessageDelayed(msg, 2000L)
        }
    }

    /**
     * Sends one DFU chunk on dfuWriteCharacteristic and re-arms the 10 s dfuTimeoutRunnable first.
     * When the first write is refused, it retries up to 5 times, 200 ms apart, stopping early if
     * the link drops. It returns normally either way, and the outcome is only logged.
     */
    @Throws(InterruptedException::class)
    fun transferDfu(bytes: ByteArray) {
        val bytesString = ByteUtils.bytesToRawString(bytes)

        // synchronized(this) locks the BlueManager object itself, the same monitor that the writes
        // to readyForSendDfuData below use.
        val ready = synchronized(this) { readyForSendDfuData }
        LogConfig.logInfo(" transferDfu:[$bytesString], readyForSendDfuData:$ready")

        val characteristic = dfuWriteCharacteristic
        // A characteristic without WRITE_NO_RESPONSE only produces a warning; the write still goes
        // ahead.
        if (characteristic != null && ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0).not()) {
            LogConfig.logWarning("BlueManager", "transferDfu, Characteristic does not support write no response")
        }

        synchronized(this) {
            readyForSendDfuData = false
        }

        synchronized (this) {
            dfuHandler?.apply {
                removeCallbacks(dfuTimeoutRunnable)
                postDelayed(dfuTimeoutRunnable, 10000L)
            }
        }

        // The value is set once, so each retry below resends the same bytes.
        dfuWriteCharacteristic?.setValue(bytes)

        LogConfig.logInfo("begin_write transferDfu to BLE")
        // A null gatt counts as a failed write and enters the retry loop, where the
        // isDeviceConnected check is what can end it early.
        val characteristicWriteState = gatt?.writeCharacteristic(dfuWriteCharacteristic) ?: false
        LogConfig.logInfo("writeCharacteristic(mDfuWriteCharact). writeState=$characteristicWriteState")
        if (!characteristicWriteState) {
            LogConfig.logWarning( "BlueManager","transferDfu, writeCharacteristic(mDfuWriteCharact) write failed. mDfuWriteCharact = $dfuWriteCharacteristic")
            var count = 0
            var newstate = false
            while (count < 5) {
                count++
                Thread.sleep(200)
                if (!isDeviceConnected) {
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.logError(" writeState=false. isDeviceConnected==false")
                        return
                    }
                    Log.e("", "writeState=false. isDeviceConnected==false")
                    return
                }

                newstate = gatt?.writeCharacteristic(dfuWriteCharacteristic) ?: false // write until it returns true.

                val logMsg = "writeCharacteristic(mDfuWriteCharact) writeState=false. try $count times. new_writeState=$newstate"
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logDebug(" $logMsg")
                } else {
                    Log.d("", logMsg)
                }

                if (newstate) {
                    break
                }
            }
        }
    }
}
