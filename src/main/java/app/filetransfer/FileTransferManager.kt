/*
 * Holds the state of a single file send to a watch as one shared object: the open file, the read
 * offset, a running checksum, the stage and a count of packets in flight. sendNextPacket posts a
 * message with what=100 to a handler running on its own thread, but only in stage 2 while preNum
 * is below packetSize and the send is not paused. buildEndCommand moves the send to stage 4 and
 * packs the checksum into a five-byte command, and reset or handleTimeout clears the state for the
 * next file. Status changes and command results go to the interceptors and the device listener.
 * Command results also start or stop a watchdog timer and raise watch face plugin events.
 */
package app.filetransfer

import android.os.Handler
import android.os.Message
import android.util.Log
import app.bluetooth.QueueManager
import app.bluetooth.TransferHelper
import app.bluetooth.TransferService
import com.bytedance.realx.video.h_2
import com.lormeza.syncservice.sdk.beans.sendfile.`SendFileBean$ERROR_CODE` as ERROR_CODE
import com.lormeza.syncservice.sdk.beans.sendfile.`SendFileBean$SEND_FILE_CMD` as SEND_FILE_CMD
import com.lormeza.syncservice.sdk.property.WizCommonErrorCode
import listener.TransferListener
import app.filetransfer2.BluetoothFileSender
import timers.WatchdogTask
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale
import java.util.Timer

object FileTransferManager {

    var fileName: String? = null
    var file: File? = null
    /**
     * Closed and nulled by reset, and closed by buildEndCommand, so any reader must reopen it for
     * a new file.
     */
    var fileAccess: RandomAccessFile? = null
    /**
     * Bytes of the current file handled so far, and the numerator of getProgress.
     */
    var offset = 0L
    /**
     * Nullable; getProgress dereferences it with !!, and the resulting exception is caught so that
     * progress reads 0.0.
     */
    var fileSize: Long? = 0L
    // Upper bound for preNum while packets are being sent
    var packetSize = 10
    /**
     * Checksum of the file; buildEndCommand sends only its low 32 bits.
     */
    var checkCode = 0L
    var fileType: Int
    var windowSize = 20
    val sendHandler: Handler   //Message processing for this package send
    var listener: TransferListener? = null
    var sendCallback: BluetoothFileSender? = null
    /**
     * reset sets it to 1, sendNextPacket sends only in stage 2, and 4 is set by buildEndCommand,
     * which makes getProgress report 0.99.
     */
    var transferStage = 1       // Define the phase of sending a file to a watch
    /**
     * Packets sent but not yet allowed past the window; sendNextPacket stops posting once it
     * reaches packetSize.
     */
    var preNum = 0
    var transferring = false

    /**
     * While true, sendNextPacket posts nothing; reset clears it.
     */
    var paused = false

    var processing = false

    init {
        fileType = 0
        //Create a private thread and a Handler object corresponding to this thread
        val handlerThread = h_2.d("wiz-fileContentSendingHandlerThread")
        // The callback runs on the handler thread's looper, so posted packet messages are handled
        // one at a time, off the caller's thread.
        sendHandler = Handler(handlerThread.looper, TransferHost(2))
    }

    /**
     * Closes the file before nulling the reference so the open handle is released, then returns to
     * stage 1 so that no further packets are posted; fileType, listener, processing and
     * transferring are left unchanged.
     */
    fun reset() {
        preNum = 0
        offset = 0L
        packetSize = 10
        checkCode = 0L
        fileAccess?.close()
        fileName = null
        file = null
        fileAccess = null
        fileSize = 0L
        paused = false

        transferStage = 1
    }

    //Report the overall status to the application layer listener
    fun notifyStatusChange(type: Int, progress: Double) {
        // With no listener set, nothing is reported, not even to the interceptors or the device
        // listener.
        listener ?: return

        val msg = buildString {
            append("onStatusChange command:")
            append(fileType)
            append(" status:")
            append(type)
            append(" progress:")
            append(progress)
        }
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" $msg")
        } else {
            Log.d("", msg)
        }

        // Each interceptor is called inside its own try, so one that throws is logged and the
        // rest, plus the device listener, still receive the status.
        for (interceptor in TransferService.interceptors) {
            try {
                interceptor!!.run {
                    onStatusChange(fileType, type, progress)
                }
            } catch (e: Exception) {
                val error = "call interceptor fail,error:${e.message}"
                val errorLogger = LogConfig.logger
                if (errorLogger != null) {
                    errorLogger.error(" $error")
                } else {
                    Log.e("", error)
                }
            }
        }

        TransferService.deviceListener?.onFileResponse(fileType, type, progress)
    }

    //According to the result returned after sending a file to a watch,
    // call the callback of the application layer
    fun notifySendFileCmdStatus(sendFileCmd: Int, status: Int) {
        listener ?: return
        val msg = buildString {
            append("onSendFileCmdStatus command:")
            append(fileType)
            append(", sendFileCmd:")
            append(sendFileCmd)
            append(", status:")
            append(status)
        }
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" $msg")
        } else {
            Log.d("", msg)
        }
        for (interceptor in TransferService.interceptors) {
            try {
                interceptor!!.run {
                    onSendFileCmdStatus(fileType, sendFileCmd, status)
                }
            } catch (e: Exception) {
                val error = "call interceptor fail,error:${e.message}"
                val errorLogger = LogConfig.logger
                if (errorLogger != null) {
                    errorLogger.debug(" $error")
                } else {
                    Log.d("", error)
                }
            }
        }

        // Without a device listener, the watchdog and watch face reporting below are skipped.
        val responseListener = TransferService.deviceListener ?: return
        val sendFileWatchDog = responseListener.sendFileWatchDog
        LogConfig.log(
            "wizsdk-TransferResponseListener",
            "onFileCommandResponse():filetype=$fileType sendFileCmd=$sendFileCmd  status=$status purpose=null"
        )
        // A start command arms a fixed-rate timer whose first run and period both equal the
        // watchdog interval; an end or stop command stops it.
        if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_START.ordinal) {
            val watchdogLogger = LogConfig.logger
            if (watchdogLogger != null) {
                watchdogLogger.logInfo(" wizsdk-TransferResponseListener sendFileWatchDog.startWatchdog()")
            } else {
                Log.i("wizsdk-TransferResponseListener", "sendFileWatchDog.startWatchdog()")
            }
            sendFileWatchDog.running = true
            val timer = Timer()
            sendFileWatchDog.timer = timer
            timer.scheduleAtFixedRate(
                WatchdogTask(sendFileWatchDog, 3),
                sendFileWatchDog.interval,
                sendFileWatchDog.interval
            )
        } else if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_END.ordinal) {
            sendFileWatchDog.stopWatchdog()
        } else if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_STOP.ordinal) {
            sendFileWatchDog.stopWatchdog()
        }

        // Only watch face files are reported to the device watch plugin
        if (fileType == 1) {
            val reporter = responseListener.watchFaceFileSender ?: return
            val plugin = reporter.plugin
            // Status 0 is treated as success; each success branch returns, so the error mapping
            // below runs only for a non-zero status.
            if (status == 0) {
                if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_START.ordinal) {
                    responseListener.sendState = 0
                    io.reactivex.rxjava3.exceptions.AppLog.info(
                        "DeviceWatchPlugin",
                        "\uD83C\uDFA8 Watch face file sending started"
                    )
                    plugin.sendEvent("watchFaceSendingStart", emptyMap())
                    responseListener.sendingFileType = fileType
                    return
                }
                if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_END.ordinal) {
                    // Completion is reported only while sendState is still 0, and sendState is
                    // then set to 1, so a repeated end command reports once.
                    if (responseListener.sendState == 0) {
                        io.reactivex.rxjava3.exceptions.AppLog.info(
                            "DeviceWatchPlugin",
                            "\uD83C\uDFA8 Watch face file sending completed"
                        )
                        plugin.sendEvent("watchFaceSendingCompleted", mapOf("success" to true))
                        responseListener.sendingFileType = 0
                        responseListener.sendState = 1
                    }
                    return
                }
                if (sendFileCmd == SEND_FILE_CMD.FILE_TRANS_CMD_STOP.ordinal) {
                    reporter.reportWatchFaceSendingAborted()
                    responseListener.sendingFileType = 0
                }
                return
            }
            // The error code is always the common one; the name is the ERROR_CODE constant whose
            // ordinal equals status, or null if no ordinal matches.
            val errorCode = WizCommonErrorCode.WIZ_COMMON_ERROR.value
            var errorName: String? = null
            for (code in ERROR_CODE.values()) {
                if (code.ordinal == status) {
                    errorName = code.name
                    break
                }
            }
            reporter.reportWatchFaceSendingError(errorCode, errorName)
        }
    }

    /**
     * Reads four bytes little-endian: for example, [0x01, 0x02, 0x00, 0x00] gives 1 | (2 shl 8) =
     * 513.
     */
    fun bytesToInt(data: ByteArray): Int {
        if (data.size != 4) {
            throw IllegalArgumentException("ByteArray size must be 4")
        }
        return (data[3].toInt() and 0xFF shl 24) or
                (data[2].toInt() and 0xFF shl 16) or
                (data[1].toInt() and 0xFF shl 8) or
                (data[0].toInt() and 0xFF)
    }

    // Sum of the unsigned bytes of the buffer
    fun calcCheckCode(data: ByteArray): Long {
        // Logs the current checkCode but does not update it; the caller gets only this buffer's
        // sum.
        val msg = "fileTransCalBuffCheckCode mCheckCode：$checkCode buff.length:${data.size}"
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" $msg")
        } else {
            Log.d("", msg)
        }
        // Bytes are masked to 0..255 before adding, so [0xFF, 0x01] gives 255 + 1 = 256, not -1 +
        // 1 = 0.
        var temp = 0L
        for (num in data) {
            temp = temp + (num.toInt().and(0xFF))
        }
        return temp
    }

    //If the watch does not respond during the process of sending a file,
    // call the processing logic after the timeout
    fun handleTimeout() {
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" processTimeOutException() call")
            } else {
                Log.v("transferData", "processTimeOutException() call")
            }
        }

        // Queued messages 100 and 101 are dropped before reset, so no pending packet work runs
        // against the cleared state.
        sendHandler?.removeMessages(100)
        sendHandler?.removeMessages(101)
        reset()
        // The send queue is stopped and reset, and the sending flags are cleared, so a new file
        // can start.
        val controller = QueueManager.fileSendQueue
        controller.stopped = true
        controller.reset()
        processing = false
        TransferHelper.setIsSendingFile2(false)
    }


    // Send a file, calculate and return the transfer progress of the current file
    fun getProgress(): Double {
        return try {
            if (transferStage == 4) {
                0.99
            } else {
                val progress = "%.2f".format(Locale.US, offset.toDouble() / fileSize!!).toDouble()
                // 1.0 is never returned, so full progress is reported only by some other path
                // after the end command.
                if (progress == 1.0) 0.99 else progress
            }
        } catch (e: Exception) {
            0.0
        }
    }

    fun sendNextPacket() {
        val msg = "nextPacket mOffset:$offset  mFileSize:$fileSize " +
                "mTransferStage:$transferStage mPreNum:$preNum mPrnSize:$packetSize"
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" $msg")
            } else {
                Log.v("transferData", msg)
            }
        }

        // Posts at most one message per call; the handler's work decides when the next call comes.
        if (transferStage == 2 && preNum < packetSize && !paused) {
            sendHandler?.let {
                val message = Message.obtain()
                message.what = 100
                it.sendMessage(message)
            }
        }
    }

    // When the file sending ends, build the end command for the watch
    fun buildEndCommand(): ByteArray {
        // Setting stage 4 first stops sendNextPacket from posting more packets and pins
        // getProgress at 0.99.
        transferStage = 4
        fileAccess?.close()

        // Stops the shared send queue, just as handleTimeout does.
        val controller = QueueManager.fileSendQueue
        controller.stopped = true
        controller.reset()

        //When the file transfer ends, the message sent to the watch and the checksum of this file are sent
        val msg = "endSendFile mCheckCode:$checkCode"
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" $msg")
            } else {
                Log.v("transferData", msg)
            }
        }

        // Byte 0 is 4, followed by the checksum. For example, checkCode 0x1_0000_0102 gives [4,
        // 0x02, 0x01, 0x00, 0x00], and the bit above 32 is dropped.
        val endCommand = ByteArray(5)
        endCommand[0] = 4
        // Low four bytes of the checksum, little-endian
        endCommand[1] = (checkCode and 0xff).toByte()
        endCommand[2] = (checkCode shr 8 and 0xff).toByte()
        endCommand[3] = (checkCode shr 16 and 0xff).toByte()
        endCommand[4] = (checkCode shr 24 and 0xff).toByte()

        return endCommand
    }
}
