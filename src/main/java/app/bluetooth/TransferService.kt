/*
 * Carries commands between the app and a Bluetooth watch and routes the watch's replies back to
 * listeners. sendCommand turns a command into a datagram for QueueManager's send queue.
 * processWriteQueue feeds pieces of the shared WriteDataBuffer to the DFU characteristic, one step
 * per write event. Incoming datagrams reach dispatchResponse, which picks a branch by category and
 * then by command, parses the payload into a bean, and hands the values to a listener reached
 * through deviceListener, often as a named event map sent through a plugin. Shared state lives in
 * the companion object, whose init block registers the singleton with BlueManager and wires the
 * queue and SdkConfig callbacks first.
 */
package app.bluetooth

import ai.calvalia.friend.core.common.utils.SendFileTask
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.compose.animation.core.z1_2
import dialogue.AiManager
import app.device.bean.DeviceInfoBean
import app.device.bean.FunctionBean as FunctionListBean
import app.device.bean.MultiListBean as ListBean
import app.device.bean.CommandBean as ValueBean
import bond.BondHelper
import transferbuffer.WriteDataBuffer
import ota.OtaManager
import app.bytes.ByteUtils as HexUtil
import com.google.android.gms.internal.mlkit_vision_common.ListHelper
import com.google.android.gms.internal.mlkit_vision_common.l8_2
import com.tencent.smtt.sdk.t0_2
import com.lormeza.syncservice.transfer.DataTransferHandler as SyncCallback
import com.lormeza.syncservice.sdk.property.DeviceFunctionType
import com.lormeza.syncservice.sdk.property.SubDeviceStatus
import com.lormeza.syncservice.sdk.property.WizBatteryStatus
import com.lormeza.syncservice.sdk.property.WizCommonResultCode
import com.lormeza.syncservice.sdk.property.WizSwitchState
import com.lormeza.syncservice.sdk.property.WizVoiceCmdType
import com.lormeza.syncservice.protocol.packet.Datagram as TransferDatagram
import com.lormeza.syncservice.protocol.packet.TransferHost
import app.filetransfer.LogConfig as LogUtil
import common.SdkConfig
import app.ble.WizManager as BleConnectionManager
import connection.RetryRemoveBondTask
import device.SubDeviceInfo
import download.FileReceiveCallback
import sensor.environment.EnvironmentDataBean
import holder.HandlerHolder
import hotspot.HotspotInfoBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import listener.BindInfoClearedListener
import listener.FileReceiver
import manager.WizDmManager
import app.watch.bridge.WatchResponseListener
import app.protocol.bean.DeviceResultBean as ResultBean
import app.protocol.bean.DeviceCommandBean as SubDeviceStatusBean
import sender.DefaultSendCallback
import notifications.WfInfoBean as ProgressBean
import notifications.ReplyItemBean as StatusPairBean
import notifications.SwitchBean
import notifications.SettingsUnitBean
import sport.DailyActivityBean
import sport.ExerciseStatusBean
import state.ConnectionStateListener
import app.measure.bean.MeasurementBean as StatusBean
import unnamed.LogHelper
import upload.FileSendCallback
import app.voice.VoiceFormatBean
import watchface.SetWatchDialDataBean
import wifi.WifiHotspotInfo

/**
 * One instance exists. It is created in the companion and installed as BlueManager's callback. Its
 * two methods react to connection-state changes and to write events, while all command building
 * and reply routing happen in the companion's static functions.
 */
class TransferService {

    /**
     * Only states 0 and 2 are passed on to stateCallback. Any other value, for example 1, returns
     * without doing anything. State 0 also logs and stops the send queue; state 2 leaves the queue
     * as it is.
     */
    fun onConnectedStateChange(stateValue: Int) {
        // The callback runs before the log and before the queue is marked stopped. The next
        // sendCommand then sees running as false and starts the queue again.
        if (stateValue == 0) {
            stateCallback?.c(stateValue)
            val message = "TransferService:  onConnectedStateChange() state=$stateValue"
            // Every log in this file follows the same route. The shared LogUtil.logger gets the
            // message when one is set; otherwise android.util.Log writes it with the tag given in
            // the else branch.
            val logger = LogUtil.logger
            if (logger != null) {
                logger.debug(" $message")
            } else {
                Log.d("", message)
            }
            // Only state 0 stops the queue here. The only place in this class that sets it running
            // again is sendCommand.
            QueueManager.setRunning(false)
            return
        }
        // State 2 is reported without logging and without touching the send queue.
        if (stateValue == 2) {
            stateCallback?.c(stateValue)
        }
    }

    /**
     * Called on each write event. Once the current chunk is used up (remaining 0) the buffer is a
     * queue guarded by its lock, and one entry leaves per call. While bytes of the chunk remain,
     * the next piece goes straight to the DFU characteristic.
     */
    fun processWriteQueue() {
        // This throws NullPointerException when writeDataBuffer has not been assigned, so the
        // buffer must be set before the first write event arrives.
        val buffer = writeDataBuffer!!
        if (buffer.remaining == 0) {
            // This value is used only as the log tag below. A null or empty value falls back to
            // the tag WriteDataBuffer.
            val simpleName = buffer.samplesPrimary as String?
            val lock = buffer.lock as ReentrantLock
            try {
                lock.lock()
                // The head of the list is the entry whose bytes were just used up. With an empty
                // list the call returns early, and the finally block still releases the lock.
                // Otherwise the head is dropped, so a list of three entries logs size 2.
                if ((buffer.samplesSecondary as ArrayList<*>).isEmpty()) {
                    return
                }
                (buffer.samplesSecondary as ArrayList<*>).removeAt(0)
                Log.i(
                    if (TextUtils.isEmpty(simpleName)) "WriteDataBuffer" else simpleName,
                    "next remove 0 size:" + (buffer.samplesSecondary as ArrayList<*>).size
                )
                // A reload happens only when another entry is waiting. After the last entry
                // leaves, nothing is loaded on this call.
                if (!(buffer.samplesSecondary as ArrayList<*>).isEmpty()) {
                    buffer.reloadBuffers()
                }
            } finally {
                // This runs on every exit from the try block, including the early return for an
                // empty list.
                lock.unlock()
            }
        } else {
            // While bytes of the current chunk remain, getBuffer supplies the next piece. Its
            // length is logged before transferDfu sends it, and this path takes no lock.
            val writeBytes = buffer.getBuffer()
            l8_2.d("BlueManager", writeBytes)
            val message = "writeCharacteristic buffer.length:" + writeBytes.size
            val logger = LogUtil.logger
            if (logger != null) {
                logger.debug(" BlueManager $message")
            } else {
                Log.d("BlueManager", message)
            }
            // Each write event sends at most one piece. The next piece waits for the next call of
            // processWriteQueue.
            BlueManager.transferDfu(writeBytes)
        }
    }

    companion object {
        @JvmField
        var context: Context? = null
        /**
         * Every branch of dispatchResponse that reaches a listener, or a static
         * WatchResponseListener handler, checks this reference first. While it is null, those
         * replies reach no listener.
         */
        @JvmField
        var deviceListener: WatchResponseListener? = null
        /**
         * This receives only the states 0 and 2 forwarded by onConnectedStateChange. When it is
         * null, state 0 still stops the send queue.
         */
        @JvmField
        var stateCallback: z1_2? = null
        @JvmField
        var fileReceiver: FileReceiver? = null
        /** The manager's data pipe (its file receiver and send timeout), handed over by Initialize. */
        @JvmField
        var dataPipe: app.pipe.DataPipe? = null
        @JvmField
        var enabled: Boolean = false
        @JvmField
        var callbackHolder: OtaManager? = null
        @JvmField
        var handlerHolder: HandlerHolder? = null
        /**
         * processWriteQueue reads this with a non-null assertion, so it must be assigned before
         * write events are delivered.
         */
        @JvmField
        var writeDataBuffer: WriteDataBuffer? = null
        @JvmField
        var datagram: TransferDatagram? = null
        // Set while a file is being sent to the watch (TransferHelper.setIsSendingFile2).
        var isSendingFile: Boolean = false
        /**
         * This is declared above the init block, and companion initializers run in textual order.
         * The object therefore already exists when init assigns it to BlueManager.callback.
         */
        @JvmField
        val instance = TransferService()
        /**
         * This list holds nullable entries. dispatchResponse walks it at the start of most
         * category branches; only the settings branch (category 3) does anything per entry.
         */
        @JvmField
        val interceptors = ArrayList<listener.TransferListener?>()

        /**
         * This runs once, the first time the companion is touched. Calling sendCommand, sendFile
         * or dispatchResponse triggers it, so the singleton and the queue callbacks are wired
         * before any of them runs.
         */
        init {
            BlueManager.callback = instance
            val sendChannelCallback = t0_2()
            val receiveCallback = SyncCallback(7)
            val fileSendCallback = FileSendCallback()
            val fileReceiveCallback = FileReceiveCallback()
            // sessionHolder is assigned before the receive queue copies it two lines down. If the
            // two lines were swapped, the receive queue would get whatever sessionHolder held
            // before, not this SyncCallback.
            QueueManager.sessionHolder = receiveCallback
            QueueManager.sendQueue.callback = sendChannelCallback
            // The receive queue and sessionHolder end up referring to the same SyncCallback
            // object.
            QueueManager.receiveQueue.callback = QueueManager.sessionHolder
            QueueManager.fileSendQueue.callback = fileSendCallback
            QueueManager.fileReceiveQueue.callback = fileReceiveCallback
            val sendCallback = DefaultSendCallback()
            val stateListener = ConnectionStateListener()
            // reset runs before the two assignments below. Whatever it changes in SdkConfig
            // therefore cannot undo the send callback and listener set right after it.
            SdkConfig.reset()
            SdkConfig.sendCallback = sendCallback
            SdkConfig.listener = stateListener
        }

        /**
         * Builds one request datagram and queues it. The header gets prefix 2, priority 3 and
         * direction 1, plus the caller's category, command and version. A non-empty payload is
         * rebuilt with the command byte inserted after its first byte. dataLength is the payload
         * size plus 4, or 6 when there is no payload. Only the unbind request, category 2 command
         * 2, is submitted straight to the send queue's executor; every other command goes through
         * sendQueue.send.
         */
        @JvmStatic
        fun sendCommand(category: Int, command: Int, commandVersion: Int, data: ByteArray?) {
            // The parameter is shadowed as a var because a non-empty payload is replaced by the
            // rebuilt copy before it is stored in the packet.
            var data = data
            val message = "requestCmd  category:$category command:$command commandVersion:$commandVersion data:${Arrays.toString(data)}"
            val logger = LogUtil.logger
            if (logger != null) {
                logger.debug(" TransferService $message")
            } else {
                Log.d("TransferService", message)
            }
            // Each call builds a fresh datagram, and its packet is filled in place through aVar.
            val requestDatagram = TransferDatagram()
            val aVar = requestDatagram.packet
            aVar.prefix = 2
            aVar.priority = 3
            aVar.direction = 1
            aVar.category = category
            aVar.command = command
            aVar.version = commandVersion
            // Worked examples with command 13: data [5, 10] becomes [5, 13, 10] with dataLength 7.
            // Data [5] becomes [5, 13] with dataLength 6. Null or empty data is stored as given,
            // with dataLength 6.
            if ((data?.size ?: 0) > 0) {
                val bArr2 = ByteArray((data?.size ?: 0) + 1)
                if (data != null) {
                    // Only index 0 is copied (the range 0 until 1), which leaves index 1 free for
                    // the command byte.
                    data.copyInto(bArr2, 0, 0, 1)
                }
                // The command is narrowed to a byte, so values above 127 wrap to negative byte
                // values; for example, 200 is stored as -56.
                bArr2[1] = command.toByte()
                // Bytes from index 1 onward shift one place right, starting at index 2. A one-byte
                // input skips this step and ends up two bytes long.
                if ((data?.size ?: 0) > 1 && data != null) {
                    data.copyInto(bArr2, destinationOffset = 2, startIndex = 1)
                }
                data = bArr2
            }
            aVar.payload = data
            if (data != null && data.isNotEmpty()) {
                // The length is measured on the rebuilt payload, so an input of n bytes gives n +
                // 5.
                aVar.dataLength = data.size + 4
            } else {
                // A one-byte input also ends at 6, because it grows to two bytes. Null, empty and
                // one-byte inputs therefore all carry dataLength 6.
                aVar.dataLength = 6
            }
            // Unbind requests (category 2, command 2) jump ahead of queued commands.
            val addFirst = category == 2 && command == 2
            // This restarts a queue stopped by onConnectedStateChange(0) before either path below
            // puts the datagram on it.
            if (!QueueManager.sendQueue.running) {
                QueueManager.setRunning(true)
            }
            if (addFirst) {
                val channel = QueueManager.sendQueue
                // The send queue's monitor is held while mSending is read for the log and the task
                // is handed over. The datagram is wrapped in a TransferHost inside a DispatchTask
                // and submitted to the executor directly, not through send.
                synchronized(channel) {
                    val tag = channel.name
                    val logMessage = "addCommandFirst datagram:" + requestDatagram.packet + " mSending:" + channel.mSending
                    val channelLogger = LogUtil.logger
                    if (channelLogger != null) {
                        channelLogger.debug(" $tag $logMessage")
                    } else {
                        Log.d(tag, logMessage)
                    }
                    (channel.executor as ExecutorService).submit(DispatchTask(channel, TransferHost(requestDatagram), 0))
                }
                // Returning here keeps the unbind request from also going through send below.
                return
            }
            QueueManager.sendQueue.send(requestDatagram)
        }

        /**
         * Starts a file transfer in the background and returns at once. The log line is written
         * only when verbose logging is on.
         */
        @JvmStatic
        fun sendFile(fileType: Int, path: String) {
            val message = "sendFile  category:160 filetype:$fileType path:$path}"
            if (LogUtil.verboseEnabled) {
                val logger = LogUtil.logger
                if (logger != null) {
                    logger.verbose(" TransferService $message")
                } else {
                    Log.v("TransferService", message)
                }
            }
            // SendFileTask is wrapped in an Observable and subscribed on the RxJava io scheduler.
            // No result or error handler is attached at this call, so the caller is not told how
            // the transfer ends.
            Observable.create(SendFileTask(fileType, 5, path))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe()
        }

        /**
         * Routes one datagram from the watch. The packet's category picks a branch, and the
         * command picks a handler inside it; a category or command with no branch returns without
         * effect. Most handlers parse the payload into a bean and pass the values to a listener
         * taken from deviceListener, and several build a map for plugin.sendEvent. A handler that
         * needs a missing listener usually logs an error and returns before parsing.
         */
        @JvmStatic
        fun dispatchResponse(transferResponseData: TransferDatagram) {
            val tProtocol = transferResponseData.packet
            val category = tProtocol.category

            if (category == 1) {
                for (obj in interceptors) {
                }
                deviceListener?.let { it ->
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    when (command) {
                        // For the device info reply, a null payload or one shorter than 47 bytes
                        // is logged and dropped before DeviceInfoBean parses it. A missing device
                        // info listener then stops the reply in the same way.
                        1 -> {
                            // query device info
                            if (data == null || data.size < 47) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: data length is insufficient, skipping further operations.")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: data length is insufficient, skipping further operations.")
                                }
                                return
                            }
                            val bVar = it.onWizDeviceInfoListener
                            if (bVar == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            // The bean is parsed from the full payload, and its version is set to
                            // 4 before it is stored on WizDmManager.
                            val deviceInfoBean = DeviceInfoBean(data)
                            deviceInfoBean.version = 4
                            // Double-checked creation: the second null test inside the class lock
                            // stops two threads from each creating a SyncCallback.
                            if (SyncCallback.instance == null) {
                                synchronized(SyncCallback::class.java) {
                                    if (SyncCallback.instance == null) {
                                        SyncCallback.instance = SyncCallback()
                                    }
                                }
                            }
                            val wizDmManager = WizDmManager.getInstance()
                            wizDmManager.deviceInfo = deviceInfoBean
                            val plugin = bVar.plugin
                            io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcf1 Device info received from watch SDK")
                            // Version parts below zero are dropped before the rest are joined with
                            // dots. For example, 2, 0, 5 gives 2.0.5 and 1, 3, -1 gives 1.3. If
                            // all three parts are negative the result is empty, and the version
                            // falls back to deviceVersion, or to an empty string when that is
                            // null.
                            val versionParts = ListHelper.listOf(
                                *arrayOf(deviceInfoBean.majorVer, deviceInfoBean.minorVer, deviceInfoBean.microVer)
                            ) as Iterable<*>
                            val validParts = ArrayList<Any?>()
                            for (part in versionParts) {
                                // Each part must be a Number; otherwise the cast throws
                                // ClassCastException.
                                if ((part as Number).toInt() >= 0) {
                                    validParts.add(part)
                                }
                            }
                            var firmwareVersion = validParts.joinToString(".")
                            if (firmwareVersion.isEmpty()) {
                                firmwareVersion = deviceInfoBean.deviceVersion ?: ""
                            }
                            val deviceId = deviceInfoBean.deviceMac
                            val model = deviceInfoBean.deviceVersion
                            // deviceMac fills both deviceId and macAddress, and deviceVersion
                            // fills both model and hardwareVersion. productId comes from the
                            // bean's own deviceId. Null values become empty strings, except
                            // hardwareVersion, which may stay null.
                            val deviceInfo = mutableMapOf<String, Any?>(
                                Pair("deviceId", deviceId ?: ""),
                                Pair("name", deviceInfoBean.deviceName ?: ""),
                                Pair("model", model ?: ""),
                                Pair("firmwareVersion", firmwareVersion),
                                Pair("hardwareVersion", model),
                                Pair("macAddress", deviceId ?: ""),
                                Pair("productId", deviceInfoBean.deviceId)
                            )
                            val screenWidth = deviceInfoBean.width
                            // Width and height are added only when positive, so a reported 0
                            // leaves the key out. hasGPS is always present.
                            if (screenWidth > 0) {
                                deviceInfo["screenWidth"] = screenWidth
                            }
                            val screenHeight = deviceInfoBean.height
                            if (screenHeight > 0) {
                                deviceInfo["screenHeight"] = screenHeight
                            }
                            deviceInfo["hasGPS"] = deviceInfoBean.supportGps
                            io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcf1 Sending device info event to Flutter")
                            // The map goes out as the deviceInfoReceived event on the device info
                            // listener's plugin. A short payload or a missing listener means no
                            // event is sent.
                            plugin.sendEvent("deviceInfoReceived", deviceInfo)
                            return
                        }
                        3 -> {
                            val deviceInfoListener = it.onWizDeviceInfoListener
                            if (deviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            // In the battery reply, amount carries the level and value carries the
                            // status, which is cast to WizBatteryStatus?.
                            val cVar = ValueBean(data, 0)

                            // 处理电池信息
                            val level = cVar.amount
                            val status = cVar.value as WizBatteryStatus?
                            io.reactivex.rxjava3.exceptions.AppLog.info(
                                "DeviceWatchPlugin",
                                "\ud83d\udd0b Battery info received: " + level + "%, status: " + status
                            )
                            // isCharging is true only for WIZ_BATTERY_CHARGING_STATUS. A null
                            // status gives isCharging false and status null in the map.
                            val batteryInfo = mapOf(
                                Pair("batteryLevel", level),
                                Pair("isCharging", status == WizBatteryStatus.WIZ_BATTERY_CHARGING_STATUS),
                                Pair("status", status?.name)
                            )
                            io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udd0b Sending battery event to Flutter")
                            // The map is sent as the batteryChanged event on the same listener's
                            // plugin, and only after the null check above has passed.
                            deviceInfoListener.plugin.sendEvent("batteryChanged", batteryInfo)
                            return
                        }
                        4 -> {
                            // Commands 4, 6, 7, 8, 9 and 13 share the gate used by command 3.
                            // Without the device info listener they log the same error and return
                            // before the payload is parsed.
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            ListBean(data, 0)
                            return
                        }
                        6 -> {
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            val bVar = StatusBean(data, 1)
                            bVar.value = 1
                            bVar.version = 1
                            return
                        }
                        7 -> {
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            val languageListBean = ListBean(data, 0)
                            languageListBean.version = 1
                            languageListBean.subVersion = 8
                            return
                        }
                        8 -> {
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            // The result code is read from the third payload byte. A null payload
                            // throws NullPointerException, and a payload shorter than three bytes
                            // throws ArrayIndexOutOfBoundsException.
                            WizCommonResultCode.fromValue(data!![2].toInt())
                            return
                        }
                        9 -> {
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            ResultBean(data, 1).code = 1
                            return
                        }
                        12 -> {
                            val deviceInfoListener = it.onWizDeviceInfoListener
                            if (deviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            // The unbind result is read from byte 2, as in command 8. A value that
                            // fromValue cannot map becomes WIZ_FAILED.
                            var wizCommonResultCode = WizCommonResultCode.fromValue(data!![2].toInt())
                            if (wizCommonResultCode == null) {
                                wizCommonResultCode = WizCommonResultCode.WIZ_FAILED
                            }
                            val ordinal = wizCommonResultCode?.ordinal ?: -1
                            LogHelper.logInt(ordinal, "\ud83d\udd13 Unbind result received: ", "DeviceWatchPlugin")
                            // The plugin receives the enum's ordinal rather than its name, so
                            // reordering WizCommonResultCode changes the number sent as
                            // resultCode.
                            deviceInfoListener.plugin.sendEvent("unbindResult", mapOf(Pair("resultCode", ordinal)))
                            return
                        }
                        13 -> {
                            if (it.onWizDeviceInfoListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: onWizDeviceInfoListener is null")
                                }
                                return
                            }
                            val cVar = FunctionListBean(data, 0)
                            (cVar.payload as HashMap<*, *>)[DeviceFunctionType.wifi]
                            return
                        }
                        // Commands 14 and 15 log an error on every reply and consult no listener.
                        14 -> {
                            val logger = LogUtil.logger
                            if (logger != null) {
                                logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: aGpsListener is null")
                            } else {
                                Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: aGpsListener is null")
                            }
                            return
                        }
                        15 -> {
                            val logger = LogUtil.logger
                            if (logger != null) {
                                logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: btConnectStateListener is null")
                            } else {
                                Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: btConnectStateListener is null")
                            }
                            return
                        }
                        16 -> {
                            val subDeviceListener = it.subDeviceListener
                            // The sub-device reply needs subDeviceListener rather than the device
                            // info listener used by the commands above.
                            if (subDeviceListener == null) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onDeviceInfoResponse: subDeviceListener is null")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onDeviceInfoResponse: subDeviceListener is null")
                                }
                                return
                            }
                            // osType and level are set on the parsed bean. primary is then read as
                            // the MAC address and secondary as the SubDeviceStatus.
                            val subDeviceStatusCallback = SubDeviceStatusBean(data, 1)
                            subDeviceStatusCallback.osType = 1
                            subDeviceStatusCallback.level = 7
                            val subDeviceInfo = SubDeviceInfo()
                            subDeviceInfo.setMacAddress(subDeviceStatusCallback.primary as String?)
                            subDeviceInfo.setStatus(subDeviceStatusCallback.secondary as SubDeviceStatus?)
                            // 通过WatchSubDeviceListener回调子设备信息
                            io.reactivex.rxjava3.exceptions.AppLog.info(
                                "DeviceWatchPlugin",
                                "\ud83d\udef0\ufe0f Sub device info received: " + subDeviceInfo
                            )
                            // A missing MAC is sent as an empty string and a missing status as
                            // unknown in the subDeviceInfoReceived map.
                            val macAddress = subDeviceInfo.getMacAddress() ?: ""
                            val status = subDeviceInfo.getStatus()
                            val statusName = status?.name ?: "unknown"
                            subDeviceListener.plugin.sendEvent(
                                "subDeviceInfoReceived",
                                mapOf(Pair("macAddress", macAddress), Pair("status", statusName))
                            )
                            return
                        }
                    }
                }
            } else if (category == 2) {
                for (obj in interceptors) {
                }
                deviceListener?.let { it ->
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    // The manager is captured once for command 3, which dereferences it with !!
                    // and throws NullPointerException when no manager is set.
                    val connectionManager = it.wizManager
                    when (command) {
                        // For the bind result, the code is read from a ResultBean built with 0.
                        // Nothing further happens when wizManager is null. Otherwise the reconnect
                        // policy is required, and !! throws if it is null.
                        1 -> {
                            val event = ResultBean(data, 0).bindStateCode
                            it.wizManager?.let { a ->
                                var eventType = 0
                                val oVar = a.reconnectPolicy!!
                                // The casts show that e_3 holds a Handler and n holds a Runnable.
                                // That Runnable is removed from the handler as soon as any bind
                                // reply arrives, whatever its code.
                                a.bindResponded = true
                                (oVar.e_3 as Handler).removeCallbacks(oVar.n as Runnable)
                                // Codes 0 and 2 (already bound) both end in bindState 2 and the
                                // same pairing steps. Code 1 and any unknown code set bindState 0
                                // and disconnect. eventType stays 0 on failure and becomes 2 on
                                // either success path before it is passed to oVar.b at the end.
                                when (event) {
                                    0 -> {
                                        a.bindState = 2
                                        val a2 = "onBindDevice(): " + "bind success"
                                        if (LogUtil.verboseEnabled) {
                                            val logger = LogUtil.logger
                                            if (logger != null) {
                                                logger.verbose(" $a2")
                                            } else {
                                                Log.v("transferData", a2)
                                            }
                                        }
                                        if (LogUtil.verboseEnabled) {
                                            val logger = LogUtil.logger
                                            if (logger != null) {
                                                logger.verbose(" bind success, begin to invoke bt pair")
                                            } else {
                                                Log.v("transferData", "bind success, begin to invoke bt pair")
                                            }
                                        }
                                        // After a successful bind the order is: Bluetooth pairing
                                        // is invoked, then the manager runs onBound,
                                        // startAfterBind and completeBind. Only after that is the
                                        // function list requested (category 1, command 13), and
                                        // only when the manager does not already hold one.
                                        BlueManager.invokeBTPair()
                                        a.onBound()
                                        a.startAfterBind()
                                        a.completeBind()
                                        if (!a.hasFunctionList()) {
                                            TransferHelper.sendCommand(1, 13, 0, null as ByteArray?)
                                        }
                                        eventType = 2
                                    }
                                    1 -> {
                                        a.bindState = 0
                                        val logger = LogUtil.logger
                                        if (logger != null) {
                                            logger.debug(" " + "onBindDevice(): bind failedbegin to call disconnectBleDevice()")
                                        } else {
                                            Log.d("", "onBindDevice(): bind failedbegin to call disconnectBleDevice()")
                                        }
                                        a.disconnect()
                                    }
                                    2 -> {
                                        a.bindState = 2
                                        val a2 = "onBindDevice(): " + "already bind"
                                        val logger = LogUtil.logger
                                        if (logger != null) {
                                            logger.warn(" $a2")
                                        } else {
                                            Log.w("", a2)
                                        }
                                        if (LogUtil.verboseEnabled) {
                                            val verboseLogger = LogUtil.logger
                                            if (verboseLogger != null) {
                                                verboseLogger.verbose(" bind success, begin to invoke bt pair")
                                            } else {
                                                Log.v("transferData", "bind success, begin to invoke bt pair")
                                            }
                                        }
                                        BlueManager.invokeBTPair()
                                        a.onBound()
                                        a.startAfterBind()
                                        a.completeBind()
                                        if (!a.hasFunctionList()) {
                                            TransferHelper.sendCommand(1, 13, 0, null as ByteArray?)
                                        }
                                        eventType = 2
                                    }
                                    else -> {
                                        // bind failed, unknown result
                                        a.bindState = 0
                                        // Unknown codes are handled exactly like code 1, apart
                                        // from the text of the log line.
                                        val logger = LogUtil.logger
                                        if (logger != null) {
                                            logger.debug(" " + "onBindDevice(): bind failed :unknownbegin to call disconnectBleDevice()")
                                        } else {
                                            Log.d("", "onBindDevice(): bind failed :unknownbegin to call disconnectBleDevice()")
                                        }
                                        a.disconnect()
                                    }
                                }
                                // This call runs for every code, success or failure, once the
                                // switch has set eventType.
                                oVar.b(eventType)
                            }
                        }
                        2 -> {
                            // In the unbind reply, byte 2 is the result. It is read before the
                            // manager check, so a null or short payload throws even when no
                            // manager is set. A value of 0 counts as success and disconnects; any
                            // other value only logs failed and leaves the connection up.
                            val resultByte = data!![2]
                            val bindListener = it.wizManager
                            if (bindListener != null) {
                                val result: String
                                if (resultByte.toInt() == 0) {
                                    bindListener.disconnect()
                                    result = "success"
                                } else {
                                    result = "failed"
                                }
                                val message = "onUnBindDevice(): " + result
                                if (LogUtil.verboseEnabled) {
                                    val logger = LogUtil.logger
                                    if (logger != null) {
                                        logger.verbose(" $message")
                                    } else {
                                        Log.v("transferData", message)
                                    }
                                }
                            }
                        }
                        3 -> {
                            // The bind-info-cleared notice needs at least three bytes. The reason
                            // in byte 2 is only logged.
                            if (data == null || data.size < 3) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.error(" wizsdk-TransferResponseListener onBindResponse, CMD_DEVICE_BIND_INFO_CLEARED, data is invalided")
                                } else {
                                    Log.e("wizsdk-TransferResponseListener", "onBindResponse, CMD_DEVICE_BIND_INFO_CLEARED, data is invalided")
                                }
                                return
                            }
                            val reason = data[2].toInt()
                            val message = "onBindResponse, CMD_DEVICE_BIND_INFO_CLEARED, reason = $reason"
                            val logger = LogUtil.logger
                            if (logger != null) {
                                logger.debug(" wizsdk-TransferResponseListener $message")
                            } else {
                                Log.d("wizsdk-TransferResponseListener", message)
                            }
                            it.wizManager?.let { bindManager ->
                                bindManager.reconnectPolicy?.let { connectState ->
                                    for (clearedListener in connectState.g as HashSet<BindInfoClearedListener>) {
                                        // Every BindInfoClearedListener in the reconnect policy's
                                        // set is notified before the bond is touched or the link
                                        // is dropped.
                                        clearedListener.onBindInfoCleared()
                                    }
                                    val broadcastLogger = LogUtil.logger
                                    if (broadcastLogger != null) {
                                        broadcastLogger.debug(" wizsdk-TransferResponseListener onBindResponse broadcastDeviceBindInfoCleared, CMD_DEVICE_BIND_INFO_CLEARED")
                                    } else {
                                        Log.d("wizsdk-TransferResponseListener", "onBindResponse broadcastDeviceBindInfoCleared, CMD_DEVICE_BIND_INFO_CLEARED")
                                    }
                                }
                            }
                            // This needs both the manager and its adapter, each asserted with !!,
                            // plus the stored MAC. Android's getRemoteDevice throws
                            // IllegalArgumentException for a malformed address.
                            val remoteDevice = connectionManager!!.bluetoothAdapter!!.getRemoteDevice(connectionManager.macAddress)
                            if (remoteDevice != null) {
                                // A device already at BOND_NONE only logs. Otherwise removeBond is
                                // called and removingBond is set whatever the call returns.
                                if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                                    val bondLogger = LogUtil.logger
                                    if (bondLogger != null) {
                                        bondLogger.debug(" " + "removeBond() bondState = BluetoothDevice.BOND_NONE .return")
                                    } else {
                                        Log.d("", "removeBond() bondState = BluetoothDevice.BOND_NONE .return")
                                    }
                                } else {
                                    val removed = BondHelper.removeBond(remoteDevice)
                                    connectionManager.removingBond = true
                                    if (!removed) {
                                        // When removeBond returns false, a RetryRemoveBondTask is
                                        // posted on the manager's main handler to run 200 ms
                                        // later.
                                        connectionManager.mainHandler.postDelayed(RetryRemoveBondTask(connectionManager, 0), 200)
                                    }
                                }
                            }
                            // The disconnect runs on every path that gets past the payload check,
                            // whether or not a bond was removed.
                            connectionManager.disconnect()
                        }
                        4 -> {
                            val connectResultBean = StatusBean(data, "connectSubDeviceResult")
                            val statusCode = connectResultBean.value
                            val message =
                                "onBindResponse, CMD_CONNECT_SUB_DEVICE, status = " + statusCode +
                                        ", subDeviceListener = " + it.subDeviceListener
                            if (LogUtil.verboseEnabled) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.verbose(" wizsdk-TransferResponseListener $message")
                                } else {
                                    Log.v("wizsdk-TransferResponseListener", message)
                                }
                            }
                            // connected is true only for status 0. Any other value is reported as
                            // connected false in the subDeviceConnection event.
                            it.subDeviceListener?.let { listener ->
                                val connected = statusCode == 0
                                io.reactivex.rxjava3.exceptions.AppLog.info(
                                    "DeviceWatchPlugin",
                                    "\ud83d\udef0\ufe0f Sub device connection state changed: connected=$connected"
                                )
                                // Nothing is sent when subDeviceListener is null; the status still
                                // appears in the verbose log above.
                                listener.plugin.sendEvent("subDeviceConnection", mapOf(Pair("connected", connected)))
                            }
                        }
                        6 -> {
                            val hotspotInfoBean = HotspotInfoBean(data)
                            val message = "onBindResponse, CMD_WIFI_HOTSPOT, bean = $hotspotInfoBean"
                            val logger = LogUtil.logger
                            if (logger != null) {
                                logger.debug(" wizsdk-TransferResponseListener $message")
                            } else {
                                Log.d("wizsdk-TransferResponseListener", message)
                            }
                            val wifiHotspot = WifiHotspotInfo()
                            wifiHotspot.setName(hotspotInfoBean.name)
                            wifiHotspot.setPassword(hotspotInfoBean.password)
                            wifiHotspot.setSecurityType(hotspotInfoBean.securityType)
                            wifiHotspot.setFrequency(hotspotInfoBean.frequency)
                            wifiHotspot.setState(hotspotInfoBean.state)
                            return
                        }
                        7 -> {
                            if (LogUtil.verboseEnabled) {
                                val message =
                                    "onBindResponse, CMD_GET_NET_COMMUNICATION_INFO, netCommunicationListener = null"
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.verbose(" wizsdk-TransferResponseListener $message")
                                } else {
                                    Log.v("wizsdk-TransferResponseListener", message)
                                }
                            }
                        }
                    }
                }
            } else if (category == 3) {
                for (obj in interceptors) {
                    // A non-null entry is not a usable interceptor; a null entry fails when invoked.
                    if (obj != null) {
                        throw ClassCastException()
                    }
                    try {
                        throw NullPointerException()
                    } catch (e: Exception) {
                        val message = "call interceptor fail,error:" + e.message
                        val logger = LogUtil.logger
                        if (logger != null) {
                            logger.debug(" $message")
                        } else {
                            Log.d("", message)
                        }
                    }
                }
                deviceListener?.onSettingResponse(tProtocol.command, tProtocol.payload)
            } else if (category == 4) {
                for (obj in interceptors) {
                }
                // Weather replies need weatherListener; without it, both commands are ignored.
                deviceListener?.let {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    val weatherListener = it.weatherListener
                    if (weatherListener != null) {
                        when (command) {
                            2 -> {
                                val switchBean = SwitchBean(data, 2)
                                switchBean.version = 1
                                switchBean.subVersion = 1
                                val switchState = switchBean.mainSwitch
                                // enabled is true only for WIZ_ON. Every other switch state, or a
                                // null one, is sent as false in weatherSwitchReceived.
                                val switchEnabled = switchState == WizSwitchState.WIZ_ON
                                io.reactivex.rxjava3.exceptions.AppLog.info(
                                    "DeviceWatchPlugin",
                                    "\ud83c\udf24\ufe0f Weather switch received from watch: $switchEnabled"
                                )
                                weatherListener.plugin.sendEvent("weatherSwitchReceived", mapOf(Pair("enabled", switchEnabled)))
                            }
                            4 -> {
                                io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83c\udf24\ufe0f Watch requested weather data")
                                // The watch asks for weather data, and the request is passed on as
                                // weatherDataRequire with an empty map.
                                weatherListener.plugin.sendEvent("weatherDataRequire", emptyMap<String, Any?>())
                            }
                        }
                    }
                }
            } else if (category == 5) {
                for (obj in interceptors) {
                }
                // Category 5 only writes the payload as hex, and only at verbose level. Category 6
                // does the same with an onContactResponse() prefix.
                if (deviceListener != null) {
                    val message = HexUtil.toHexString(tProtocol.payload)
                    if (LogUtil.verboseEnabled) {
                        val logger = LogUtil.logger
                        if (logger != null) {
                            logger.verbose(" wizsdk-TransferResponseListener $message")
                        } else {
                            Log.v("wizsdk-TransferResponseListener", message)
                        }
                    }
                }
            } else if (category == 6) {
                for (any in interceptors) {
                }
                if (deviceListener != null) {
                    val message =
                        "onContactResponse()" + HexUtil.toHexString(tProtocol.payload)
                    if (LogUtil.verboseEnabled) {
                        val logger = LogUtil.logger
                        if (logger != null) {
                            logger.verbose(" wizsdk-TransferResponseListener $message")
                        } else {
                            Log.v("wizsdk-TransferResponseListener", message)
                        }
                    }
                }
            } else if (category == 7) {
                for (any in interceptors) {
                }
            } else if (category == 8) {
                for (any in interceptors) {
                }
                // Media replies, like watch face (32), health (48) and sport (64) replies, are
                // handed over unparsed as command and payload.
                deviceListener?.onMediaResponse(tProtocol.command, tProtocol.payload)
            } else if (category == 16) {
                for (any in interceptors) {
                }
                deviceListener?.let {
                    val command = tProtocol.command
                    val data = tProtocol.payload

                    // Every notification reply goes straight to notificationListener. None is
                    // handled when that listener is null.
                    it.notificationListener?.let { notificationListener ->
                        when (command) {
                            1 -> {
                                // Result codes for commands 1 and 8 come from byte 2 through
                                // fromValue, with WIZ_FAILED for unmapped values.
                                val wizCommonResultCode = WizCommonResultCode.fromValue(data!![2].toInt())
                                notificationListener.onSetMainSwitchResult(wizCommonResultCode ?: WizCommonResultCode.WIZ_FAILED)
                            }
                            2 -> {
                                val switchBean = SwitchBean(data, 0)
                                switchBean.subVersion = 2
                                notificationListener.onMainSwitch(switchBean.mainSwitch)
                            }
                            3 -> {
                                val wizCommonResultCode = WizCommonResultCode.WIZ_FAILED
                                // Command 3 maps differently: byte value 1 means WIZ_SUCCESS, and
                                // every other value, 0 included, means WIZ_FAILED.
                                notificationListener.onSubSwitchResult(
                                    when (data!![2].toInt()) {
                                        1 -> WizCommonResultCode.WIZ_SUCCESS
                                        else -> wizCommonResultCode
                                    }
                                )
                            }
                            4 -> {
                                val progressBean = ProgressBean(data, 0)
                                // The parsed bean supplies wfCount, switchNum and items, in that
                                // order, as the three arguments.
                                notificationListener.onSubSwitchListReceived(progressBean.wfCount, progressBean.switchNum, progressBean.items)
                            }
                            6 -> {
                                val timeStampBean = SettingsUnitBean()
                                // The timeStamp of this bean is delivered as the maximum number of
                                // message replies.
                                timeStampBean.f(data)
                                notificationListener.onMessageReplyMaxCount(timeStampBean.timeStamp)
                            }
                            7 -> {
                                LogUtil.info(
                                    "wizsdk-TransferResponseListener",
                                    "command = NOTIFICATION_SUB_CATEGORY.CMD_MESSAGE_GET_REPLY_LIST"
                                )
                                // For the quick reply list, the bean and its items are each logged
                                // at info level before the items are delivered.
                                val quickReplyListBean = ListBean(data, 1)
                                LogUtil.info(
                                    "wizsdk-TransferResponseListener",
                                    "notifyShortReplyListBean = " + quickReplyListBean.toString()
                                )
                                LogUtil.info(
                                    "wizsdk-TransferResponseListener",
                                    "ShortReplyList=" + quickReplyListBean.items.toString()
                                )
                                // Only the items list is passed on; the rest of the parsed bean
                                // stays here.
                                notificationListener.onMessageReplyList(quickReplyListBean.items)
                            }
                            8 -> {
                                if (LogUtil.verboseEnabled) {
                                    val logger = LogUtil.logger
                                    if (logger != null) {
                                        logger.verbose(" wizsdk-TransferResponseListener command == NOTIFICATION_SUB_CATEGORY.CMD_MESSAGE_SET_REPLY_LIST")
                                    } else {
                                        Log.v("wizsdk-TransferResponseListener", "command == NOTIFICATION_SUB_CATEGORY.CMD_MESSAGE_SET_REPLY_LIST")
                                    }
                                }
                                val wizCommonResultCode = WizCommonResultCode.fromValue(data!![2].toInt())
                                notificationListener.onSetReplyListResult(wizCommonResultCode ?: WizCommonResultCode.WIZ_FAILED)
                            }
                            9 -> {
                                val switchBean = SwitchBean(data, 1)
                                switchBean.version = 1
                                switchBean.subVersion = 1
                                notificationListener.onMessageReplySwitch(switchBean.mainSwitch)
                            }
                            // A reply request carries the phone number and the reply field taken
                            // from the parsed bean.
                            11 -> {
                                val statusPairBean = StatusPairBean(data)
                                notificationListener.onMessageReplyRequest(
                                    statusPairBean.phoneNumber,
                                    statusPairBean.reply
                                )
                            }
                        }
                    }
                }
            } else if (category == 32) {
                for (any in interceptors) {
                }
                deviceListener?.onWatchFaceResponse(tProtocol.command, tProtocol.payload)
            } else if (category == 48) {
                for (any in interceptors) {
                }
                deviceListener?.onHealthResponse(tProtocol.command, tProtocol.payload)
            } else if (category == 64) {
                for (any in interceptors) {
                }
                deviceListener?.onSportResponse(tProtocol.command, tProtocol.payload)
            } else if (category == 72) {
                for (any in interceptors) {
                }

                deviceListener?.let {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    val onWizSportListener = it.sportListener
                    if (onWizSportListener != null) {
                        when (command) {
                            // For daily activity, steps, calories and active minutes come from the
                            // bean, while distance is always sent as 0.
                            1 -> {
                                val dailyActivityBean = DailyActivityBean(data)
                                val plugin = onWizSportListener.plugin
                                io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udc63 Daily activity data received")
                                LogHelper.logInt(dailyActivityBean.steps, "\ud83d\udc63   Steps: ", "DeviceWatchPlugin")
                                LogHelper.logInt(dailyActivityBean.calories, "\ud83d\udc63   Calories: ", "DeviceWatchPlugin")
                                io.reactivex.rxjava3.exceptions.AppLog.info(
                                    "DeviceWatchPlugin",
                                    "\ud83d\udc63   Active time: " + dailyActivityBean.activeMinutes + "min"
                                )
                                // The event goes out on the sport listener's plugin, and only when
                                // sportListener is set.
                                plugin.sendEvent(
                                    "dailyActivityDataReceived",
                                    mapOf(
                                        Pair("steps", dailyActivityBean.steps),
                                        Pair("distance", 0),
                                        Pair("calories", dailyActivityBean.calories),
                                        Pair("activeMinutes", dailyActivityBean.activeMinutes)
                                    )
                                )
                            }
                            2 -> {
                                DailyActivityBean(data)
                            }
                            3 -> {
                                val exerciseStatus = ExerciseStatusBean(data)
                                exerciseStatus.version = 1
                                exerciseStatus.subVersion = 6
                            }
                        }
                    }
                }
            } else if (category == 33) {
                for (any in interceptors) {
                }
            } else if (category == 34) {
                for (any in interceptors) {
                }
                deviceListener?.let {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    val str = HexUtil.toHexString(data)
                    // Both log lines are written for every command. Only command 1 with a custom
                    // watch face listener goes on to parse the dial result.
                    LogUtil.info("wizsdk-TransferResponseListener", "onCustomWatchFaceResponse().command =" + command.toString())
                    LogUtil.info("wizsdk-TransferResponseListener", "onCustomWatchFaceResponse() data =" + str.toString())
                    if (it.customWatchFaceListener != null && command == 1) {
                        val setWatchDialDataBean = SetWatchDialDataBean(data)
                        setWatchDialDataBean.version = 1
                        setWatchDialDataBean.subVersion = 17
                        val resultCode = setWatchDialDataBean.resultCode
                        if (setWatchDialDataBean.status == 0) {
                            WizCommonResultCode.fromValue(resultCode)
                        } else {
                            WizCommonResultCode.fromValue(resultCode)
                        }
                    }
                }
            } else if (category == 176) {
                for (any in interceptors) {
                }
                val environmentMonitoring = deviceListener
                if (environmentMonitoring != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    // A null payload is logged as an empty array, but EnvironmentDataBean below
                    // still receives the original value.
                    val dataString = HexUtil.bytesToRawString(data ?: ByteArray(0))
                    val message =
                        "onEnvironmentMonitoringResponse, command = $command, dataLength = ${data?.size ?: 0}, data = [$dataString]"
                    LogUtil.debug("wizsdk-TransferResponseListener", message)

                    // Command 1 returns right after parsing. Every other command falls through to
                    // the invalid-command log.
                    if (command == 1) {
                        EnvironmentDataBean(data)
                        // No environment monitoring listener is available, so the parsed data is not delivered.
                        return
                    }
                    LogUtil.debug(
                        "wizsdk-TransferResponseListener",
                        "onEnvironmentMonitoringResponse, invalid command = $command"
                    )
                }
            } else if (category == 240) {
                for (any in interceptors) {
                }
                val responseListener = deviceListener
                if (responseListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    // The deviceListener check only gates the call; the handler is a static method
                    // on WatchResponseListener. Categories 36, 37 and 38 follow the same pattern.
                    WatchResponseListener.processDeviceFileData(command, data)
                }
            } else if (category == 9) {
                for (any in interceptors) {
                }
                deviceListener?.let {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    // aiManager may be null. Command 3 then parses and logs the voice format but
                    // stores it nowhere, and command 4 does not read it at all.
                    val onAiListener = it.aiManager

                    when (command) {
                        3 -> {
                            if (LogUtil.verboseEnabled) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.verbose(" wizsdk-TransferResponseListener onAiResponse():command == AI_SUB_CATEGORY.CMD_SET_VOICE_FORMAT ")
                                } else {
                                    Log.v("wizsdk-TransferResponseListener", "onAiResponse():command == AI_SUB_CATEGORY.CMD_SET_VOICE_FORMAT ")
                                }
                            }
                            val aIVoiceDataFormatBean = VoiceFormatBean(data)
                            aIVoiceDataFormatBean.version = 9
                            AiManager.logStatic("onAiVoiceFormatReceived bean:" + aIVoiceDataFormatBean.toString())
                            // The parsed format, with its version set to 9, becomes the AI
                            // manager's audioFormat.
                            onAiListener?.audioFormat = aIVoiceDataFormatBean
                        }

                        4 -> {
                            if (LogUtil.verboseEnabled) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.verbose(" wizsdk-TransferResponseListener onAiResponse():command == AI_SUB_CATEGORY.CMD_VOICE_CMD ")
                                } else {
                                    Log.v("wizsdk-TransferResponseListener", "onAiResponse():command == AI_SUB_CATEGORY.CMD_VOICE_CMD ")
                                }
                            }
                            // For a voice command, amount is set to 1 before the type is read from
                            // value and cast to WizVoiceCmdType?.
                            val wizVoiceCmdBean = ValueBean(data, 6)
                            wizVoiceCmdBean.amount = 1
                            val type = wizVoiceCmdBean.value as WizVoiceCmdType?
                            AiManager.logStatic("onVoiceCmdTypeReceived type:" + type + " || mAiListener:null")
                            // Only VOICE_START_CMD triggers any action; other types are only
                            // logged.
                            if (WizVoiceCmdType.VOICE_START_CMD == wizVoiceCmdBean.value as WizVoiceCmdType?) {
                                val logger = LogUtil.logger
                                if (logger != null) {
                                    logger.debug(" BlueManager enableAICCC()")
                                } else {
                                    Log.d("BlueManager", "enableAICCC()")
                                }

                                // Notifications on the assist receive characteristic are enabled
                                // only when both that characteristic and the GATT connection
                                // exist. Otherwise the start command changes nothing.
                                val cha = BlueManager.assistReceiveDataCharacteristic
                                if (null != cha) {
                                    val gatt = BlueManager.gatt
                                    if (null != gatt) {
                                        BlueManager.enableNotification(cha, gatt, true)
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (category == 161) {
                // AGPS (161) and world clock (35) replies are logged with their hex payload,
                // followed by an error naming the missing listener, on every reply.
                if (deviceListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    val message =
                        "onAGpsResponse, command = " + command + "data = " + HexUtil.toHexString(
                            data ?: ByteArray(0)
                        )
                    LogUtil.debug("wizsdk-TransferResponseListener", message)
                    LogUtil.error("wizsdk-TransferResponseListener", "onAGpsResponse, aGpsListener is null")
                }
            } else if (category == 35) {
                if (deviceListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    val message =
                        "onWorldClockResponse, command = " + command + "data = " + HexUtil.toHexString(
                            data ?: ByteArray(0)
                        )
                    LogUtil.debug("wizsdk-TransferResponseListener", message)
                    LogUtil.error("wizsdk-TransferResponseListener", "onWorldClockResponse, worldClockListener is null")
                }
            } else if (category == 36) {
                val responseListener = deviceListener
                if (responseListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    WatchResponseListener.onToDoListResponse(command, data)
                }
            } else if (category == 37) {
                val responseListener = deviceListener
                if (responseListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    WatchResponseListener.onNfcResponse(command, data)
                }
            } else if (category == 38) {
                val responseListener = deviceListener
                if (responseListener != null) {
                    val command = tProtocol.command
                    val data = tProtocol.payload
                    WatchResponseListener.onPaymentResponse(command, data)
                }
            }
        }
    }
}
