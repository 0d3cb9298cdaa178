/*
 * Holds shared state for sending commands and files over the Bluetooth link and for tearing down
 * OTA work. sendCommand sends most commands at once through enqueueCommand but holds certain
 * bulk-data commands in commandQueue, signalling queueNotEmpty under queueLock for the poller
 * thread started in init. isDeviceConnected, connectDevice2 and setIsSendingFile2 read
 * mTransferService and throw if it was never set. connectDevice2 sleeps on the calling thread
 * while an earlier disconnect is running, up to about 2.6 s per wait.
 */
package app.bluetooth

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.filetransfer.FileTransferManager
import app.filetransfer.HandlerCallback
import app.filetransfer.LogConfig
import com.lormeza.syncservice.ota.OtaState
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import transfer.TransferPollerThread

object TransferHelper {
    var isSendingFile: Boolean = false


    /**
     * Monitor for enqueueCommand, so only one thread at a time is inside
     * TransferService.sendCommand.
     */
    val syncLock = Any()

    val commandQueue = ConcurrentLinkedQueue<CommandRequest>()
    // The transfer service, set when the watch SDK is set up (WizCallbackRelay).
    lateinit var mTransferService: TransferService.Companion

    /**
     * Example: category 0x30 with command 3 is listed, so isCommandMerge is false and the request
     * is queued; command 5 of 0x30, or any command of 0x50, goes straight to enqueueCommand.
     */
    fun sendCommand(category: Int, command: Int, commandVersion: Int, data: ByteArray?) {

        LogConfig.verbose(
            "TransferHelper",
            "requestCmd() :category = $category, commandVersion = $commandVersion  command = $command"
        )

        // 请求大量数据的命令不立即发送，而是延迟放入队列
        val isCommandMerge = when (category) {
            0x30 -> {
                command !in setOf(3, 4, 7, 8, 11, 12, 17, 18, 24, 25)
            }
            // 0x40 defers only 5 and 6, 0x48 only 2 and 0xB0 only 1; any other category is never
            // deferred.
            0x40 -> {
                command != 5 && command != 6
            }
            0x48 -> {
                command != 2
            }
            0xB0 -> {
                command != 1
            }
            else -> true
        }

        if (!isCommandMerge) {
            // 延迟请求大量数据的 Command，放入队列等待发送
            LogConfig.debug(
                "TransferHelper",
                "requestCmd, mass data command, category = $category, command = $command, delay request"
            )
            val request = CommandRequest(
                category = category,
                command = command,
                commandVersion = commandVersion,
                data = data
            )
            // Condition.signal needs the caller to hold queueLock, so the offer and the signal
            // share one critical section; a waiting poller wakes once unlock runs.
            queueLock.lock()
            commandQueue.offer(request)
            queueNotEmpty.signal()
            queueLock.unlock()
        } else {
            enqueueCommand(category, command, commandVersion, data)
        }
    }

    /**
     * 直接发送命令
     */
    fun enqueueCommand(category: Int, command: Int, commandVersion: Int, data: ByteArray?) {
        synchronized(syncLock) {
            TransferService.sendCommand(category, command, commandVersion, data)
        }
    }

    val queueLock = ReentrantLock()
    val queueNotEmpty = queueLock.newCondition()

    val mainHandler: Handler =
        Handler(Looper.getMainLooper(), HandlerCallback(7))

    // Started once the queue, lock, condition and handler above exist, which the poller reads.
    init {
        TransferPollerThread().start()
    }


    /**
     * 是否连接了ble 设备
     */
    @JvmStatic
    val isDeviceConnected: Boolean
        get() {
            // 要求 TransferService 已初始化
            mTransferService
            // Reading the lateinit property throws UninitializedPropertyAccessException when it is
            // unset, so the getter fails rather than report BlueManager's state.
            return BlueManager.isDeviceConnected
        }

    /**
     * Returns early if mac is already linked; reuses an existing GATT through
     * triggerGattReconnect, otherwise stores mac, context and callback in BlueManager and starts a
     * fresh connection.
     */
    fun connectDevice2(mac: String) {
        with(mTransferService) {
            LogConfig.debug(
                "TransferService",
                " initProtocol"
            )
            val context = TransferService.context
            var retryCount = 0
            if(BlueManager.disconnectRunning){
                LogConfig.info(" connectDevice():disconnectDeviceRunable is runing... waiting.")
                // Sleeps 200 ms per pass and gives up after the 13th pass, about 2.6 s, then
                // carries on even if the disconnect is still running.
                while(BlueManager.disconnectRunning){
                    Thread.sleep(200)
                    retryCount ++
                    if (retryCount > 12) {
                        break
                    }
                }
                LogConfig.info(" connectDevice():disconnectDeviceRunable end.")
            }

            if (BlueManager.targetMac == mac && BlueManager.isDeviceConnected) {
                LogConfig.info(" connectDevice(): mTargetMac = mac && isDeviceConnected = true .return")
                return
            }

            retryCount = 0

            // A previous target with a different address is disconnected first; retryCount was
            // reset, so this wait again allows 13 passes.
            if (BlueManager.targetMac != mac && null != BlueManager.targetMac) {
                LogConfig.info(" connectDevice(): mTargetMac!=mac .call disconnectDevice()")
                BlueManager.disconnectDevice()
                while(BlueManager.disconnectRunning){
                    Thread.sleep(200)
                    retryCount ++
                    if (retryCount > 12) {
                        break
                    }
                }
                LogConfig.info(" connectDevice():DisconnectDeviceRunable end. ")
            }

            // Covers the case where the wait above ran out with the old link still up: no new
            // connection to mac is made.
            if (BlueManager.isDeviceConnected) {
                LogConfig.info(" connectDevice(): isDeviceConnected = true .return")
                return
            }

            // On this path targetMac keeps its old value, because it is only set further down for
            // a fresh connection.
            if (null != BlueManager.gatt) {
                LogConfig.info(" connectDevice(): mGatt != null. no need to connect again. call triggerGattReconnect()")
                BlueManager.triggerGattReconnect()
                return
            }



            BlueManager.cleanCharacteristicInfo()

            BlueManager.targetMac = mac
            BlueManager.appContext = context
            // The link reports its state and DFU writes to the transfer service.
            BlueManager.callback = instance
            // TransferService.context must be non-null here; a null makes the cast to
            // BluetoothManager throw.
            val bluetoothManager =
                context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            BlueManager.bluetoothManager = bluetoothManager
            BlueManager.bluetoothAdapter = bluetoothManager.adapter
            BlueManager.connectDevice2()
        }
    }


    /**
     * 取消待发送文件命令，停止文件传输
     */
    @Throws(IOException::class)
    fun interruptFileTransfer(path: String) {
        val command = 1
        LogConfig.info(
            "interruptFileTransfer"
                    + " command:" + command
                    + " path:" + path
                    + ", mIsSendingFile:" + FileTransferManager.transferring
        )

        if (FileTransferManager.transferring) {
            // 设置暂停标志，发送中断命令
            FileTransferManager.paused = true
            val handler = FileTransferManager.sendHandler
            // Pending what=100 messages are removed so they are not delivered after the pause.
            handler?.removeMessages(100)
            val callback = FileTransferManager.sendCallback
            if (callback != null) {
                LogConfig.info("interruptFileTransfer")
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.debug(" " + "sendInterruptTransferCmd")
                } else {
                    Log.d("", "sendInterruptTransferCmd")
                }
                // These steps run in order; stopped is set before onQueueChanged so that call
                // already sees it, and the callback gets byte 5 last.
                FileTransferManager.transferStage = 5
                FileTransferManager.fileAccess?.close()
                val controller = QueueManager.fileSendQueue
                controller.stopped = true
                controller.onQueueChanged()
                callback.accept(byteArrayOf(5))
            }

            // A pending 101 message means, per the log text, that no start-command response
            // arrived, so the timeout is handled now and status 5,1 is reported.
            if (handler != null && handler.hasMessages(101)) {
                LogConfig.warn(
                    "FileTransferUtils",
                    "interruptFileTransfer, has msg MSG_WAITING_START_COMMAND_RSP, no start command rsp received"
                )
                FileTransferManager.handleTimeout()

                FileTransferManager.notifySendFileCmdStatus(5, 1)
            }
        }
    }

    /**
     * 释放所有资源
     */
    fun cleanOta2() {
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" TransferService cleanOta() call")
        } else {
            Log.d("TransferService", "cleanOta() call")
        }
        // With no callbackHolder, only the DFU handler, the handler holder and the write buffer
        // are reset.
        val otaManager = TransferService.callbackHolder
        if (otaManager != null) {
            otaManager.running = false
            otaManager.setState(OtaState.STATE_IDLE)
            // Timer.purge only removes tasks that were already cancelled from the timer's queue;
            // it does not cancel scheduled ones.
            otaManager.timer.purge()
            val upgradeFile = otaManager.otaFile
            if (upgradeFile != null) {
                try {
                    upgradeFile.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        BlueManager.dfuHandler?.removeCallbacksAndMessages(null)
        TransferService.handlerHolder?.reset()
        // The pending DFU chunks are dropped with the queue (reloading the first one threw on an empty list).
        TransferService.writeDataBuffer?.releaseLock()
    }

    /**
     * 设置正在发送文件标识
     */
    fun setIsSendingFile2(value: Boolean){
        val helperMsg = "setIsSendingFile() $value"
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" TransferHelper $helperMsg")
            } else {
                Log.v("TransferHelper", helperMsg)
            }
        }
        // The local flag is set before mTransferService is read, so if the service was never set
        // this flag changes and then the next line throws.
        isSendingFile = value
        val service = mTransferService
        val serviceMsg = "setIsSendingFile() $value"
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" TransferService $serviceMsg")
            } else {
                Log.v("TransferService", serviceMsg)
            }
        }
        service.isSendingFile = value
    }
}
