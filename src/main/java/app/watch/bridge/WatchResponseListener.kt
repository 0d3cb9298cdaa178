/*
 * Turns raw reply packets from the watch into plugin events and reporter calls. Each response
 * method takes a sub-command number and a byte array, then parses the bytes into a bean. For some
 * commands it sends a named event with a map of values; many others only log or build a bean. The
 * watch-face, health, media, sport and setting methods do nothing with a reply while their handler
 * field is null. File replies and the send watchdog share progressState and sendingFileType:
 * replies mark the send as answered, and a watchdog expiry reaches watchFaceFileSender only for
 * file type 1.
 */
package app.watch.bridge

import dialogue.AiManager
import android.os.HandlerThread
import android.util.Log
import app.bluetooth.BlueManager
import app.bytes.ByteUtils
import com.google.android.gms.internal.mlkit_vision_common.ListHelper
import com.google.android.gms.internal.mlkit_vision_common.q6_2
import com.valtenix.device_watch.FileTransferReporter
import com.valtenix.device_watch.MessageSettingsCallback
import com.valtenix.device_watch.OtaCallback
import com.valtenix.device_watch.ScanEventReporter
import com.valtenix.device_watch.ScreenOffGestureReporter
import com.valtenix.device_watch.SwitchMaps
import com.tencent.smtt.sdk.OwnerHandler
import com.lormeza.syncservice.sdk.beans.sendfile.`SendFileBean$ERROR_CODE` as ERROR_CODE
import com.lormeza.syncservice.sdk.property.CommonMeasuringStatus
import com.lormeza.syncservice.sdk.property.TransitCodeType
import com.lormeza.syncservice.sdk.property.WizCallControlType
import com.lormeza.syncservice.sdk.property.WizCameraControlType
import com.lormeza.syncservice.sdk.property.WizCommonOperate
import com.lormeza.syncservice.sdk.property.WizCommonOperateEx
import com.lormeza.syncservice.sdk.property.WizCommonResultCode
import com.lormeza.syncservice.sdk.property.WizCommonStage
import com.lormeza.syncservice.sdk.property.WizDistanceUnit
import com.lormeza.syncservice.sdk.property.WizGpsLatType
import com.lormeza.syncservice.sdk.property.WizGpsLngType
import com.lormeza.syncservice.sdk.property.WizMusicControlType
import com.lormeza.syncservice.sdk.property.WizSwitchState
import com.lormeza.syncservice.sdk.property.WizTemperatureUnit
import com.lormeza.syncservice.sdk.property.WizTimeFormat
import app.device.bean.CommandBean
import device.SportCommandBean
import devicefile.DeviceFileManager
import app.device.DeviceIdInfo
import gesture.ScreenOffGestureSettingsModel
import settings.DeviceSettingsInfo
import app.gpstrack.GpsTrackHisBean
import app.gpstrack.GpsTrackPoint
import health.HealthDataPacket
import health.HealthExtraBean
import health.HealthRawData
import health.HealthRecordInfo
import health.HealthSummaryBean
import health.HeartRateRestBean
import health.HeartRateSettingsPacket
import app.shared.ListenerHolder
import io.reactivex.rxjava3.exceptions.AppLog
import app.filetransfer.LogConfig
import app.contacts.ContactSyncModel
import app.ble.WizManager
import app.measure.bean.MeasurementBean
import app.measure.bean.WizOperateBean
import notifications.ScreenSettingBean
import notifications.SettingsUnitBean
import notifications.WfInfoBean
import app.protocol.bean.DeviceCommandBean
import app.ble.WizCallbackRelay
import sport.bean.SportInfoBean
import sport.bean.SportRecordBean
import sport.bean.TopListBean
import app.transit.TransitTask
import watchdog.SendFileWatchdog
import watchface.WatchFaceItem
import watchdog.TransferWatchdogListener
import java.util.Locale

/**
 * Implements TransferWatchdogListener so the SendFileWatchdog it owns can report an expired send
 * through onWatchDogTrigger. The handler fields start null and are assigned from outside. Until
 * one is set, the matching response method drops its replies.
 */
class WatchResponseListener : TransferWatchdogListener {
    @JvmField
    var watchHandler: ScreenOffGestureReporter? = null

    @JvmField
    var listenerHolder: ListenerHolder? = null

    /**
     * Gates onSettingResponse. Screen-off gesture query and set replies go to its
     * reportScreenOffGesture, and change notices go out on its channel.
     */
    @JvmField
    var settingHandler: ScreenOffGestureReporter? = null

    /**
     * Gates onWatchFaceResponse. While it is null, replies are still logged but no event is sent.
     * Its plugin receives the current, switch, delete, free space and list events.
     */
    @JvmField
    var watchFaceHandler: ScanEventReporter? = null

    /**
     * Gates onHealthResponse. Heart-rate settings go out as an event through its plugin, and
     * heart-rate records go to reportHeartRateData.
     */
    @JvmField
    var heartRateHandler: ScanEventReporter? = null

    /**
     * Gates onMediaResponse. Every media event it handles (find phone, call, music, find device,
     * camera) goes out on its channel.
     */
    @JvmField
    var mediaHandler: ScreenOffGestureReporter? = null

    /**
     * Returned by customWatchFaceListener, so progress and errors for custom background uploads
     * (onFileResponse command 6) land here.
     */
    @JvmField
    var watchFaceListener: FileTransferReporter? = null

    @JvmField
    var nfcHandler: OtaCallback? = null

    /**
     * Gates onSportResponse. notificationListener returns this same object, so sport events and
     * message-settings replies share one callback.
     */
    @JvmField
    var sportHandler: MessageSettingsCallback? = null

    @JvmField
    var transitListener: ContactSyncModel? = null

    /**
     * Receives progress and errors for command 1 file replies. It also gets handleWatchdogTimeout
     * when the watchdog fires while sendingFileType is 1.
     */
    @JvmField
    var watchFaceFileSender: FileTransferReporter? = null

    @JvmField
    var sendState: Int = 0

    /**
     * Marked answered by file commands 3 and 4 and inside processWatchFaceFileResponse. Both
     * places use !!, so setting this field to null makes those replies throw.
     */
    @JvmField
    var progressState: DeviceIdInfo? = DeviceIdInfo(16000L)

    /**
     * Read only by onWatchDogTrigger. The value 1 is the one case that forwards a timeout to
     * watchFaceFileSender; any other value only logs.
     */
    @JvmField
    var sendingFileType: Int = 0

    /** The watch link's manager (bind state, reconnect policy, the watch's address). */
    @JvmField
    var wizManager: WizManager? = null

    @JvmField
    var aiManager: AiManager? = null

    @JvmField
    var statusCallback: WizCallbackRelay? = null

    // The request bookkeeping that the SDK init sets up: sequence number, 18 s timeout, retries,
    // pending requests, the link it serves and the device state observer.
    @JvmField
    var sequence: Int = 0

    @JvmField
    var timeoutWatcher: timer.TimeoutWatcher? = null

    @JvmField
    var retryCount: Int = 0

    @JvmField
    var requestQueue: request.RequestQueue? = null

    @JvmField
    var connectInfo: Any? = null

    @JvmField
    var stateObserver: observer.DeviceStateObserver? = null

    @JvmField
    var bloodGlucoseHandler: OtaCallback? = null

    @JvmField
    var watchdogTimer: WizManager? = null

    // TransferService's device-info, sub-device, weather and daily-activity replies go to the
    // plugin's reporter that the manager holds (Initialize sets it), its message-settings replies to
    // the plugin's message-settings callback and custom watch-face replies to the watch-face
    // listener.
    val onWizDeviceInfoListener: ScanEventReporter?
        get() = wizManager?.deviceInfo

    /**
     * Like weatherListener and sportListener below, this getter reads wizManager on every access.
     * All three follow whichever manager is current, and all give null while wizManager is null.
     */
    val subDeviceListener: ScanEventReporter?
        get() = onWizDeviceInfoListener

    val weatherListener: ScanEventReporter?
        get() = onWizDeviceInfoListener

    val sportListener: ScanEventReporter?
        get() = onWizDeviceInfoListener

    /**
     * Resolves to sportHandler itself rather than a separate field, so replacing sportHandler also
     * changes this value.
     */
    val notificationListener: MessageSettingsCallback?
        get() = sportHandler

    /**
     * Resolves to watchFaceListener on each read, so background upload replies follow whatever
     * listener is set at that moment.
     */
    val customWatchFaceListener: FileTransferReporter?
        get() = watchFaceListener

    /** Times a file send; on expiry it calls onWatchDogTrigger. */
    @JvmField
    val sendFileWatchDog = SendFileWatchdog(this)

    /**
     * Commands 136, 5 and 2 fall through with no effect. Commands 3, 4, 1 and 6 mark progressState
     * (the send timeout, there from construction) as answered.
     */
    fun onFileResponse(command: Int, state: Int, progress: Double) {
        val currentState = progressState
        // A command outside the listed ones, for example 7, also fails every test in this chain
        // and leaves progressState unmarked.
        if (command != 136 && command != 5) {
            if (command == 3) {
                currentState!!.received = true
                return
            }
            if (command == 4) {
                currentState!!.received = true
                return
            }
            if (command != 2) {
                if (command == 1) {
                    if (LogConfig.enabled) {
                        val logger = LogConfig.logger
                        if (logger != null) {
                            logger.logVerbose(" TransferResponseListener onFileResponse() command == SEND_FILE_SUB_CATEGORY.FILE_TRANS_WATCHFACE")
                        } else {
                            Log.v("TransferResponseListener", "onFileResponse() command == SEND_FILE_SUB_CATEGORY.FILE_TRANS_WATCHFACE")
                        }
                    }
                    // watchFaceFileSender may be null here. processWatchFaceFileResponse still
                    // marks the send as answered before it checks the handler.
                    this.processWatchFaceFileResponse(watchFaceFileSender, state, progress)
                    return
                }
                if (command == 6) {
                    if (LogConfig.enabled) {
                        val logger = LogConfig.logger
                        if (logger != null) {
                            logger.logVerbose(" TransferResponseListener onFileResponse() command == SEND_FILE_SUB_CATEGORY.FILE_TRANS_CUSTOM_WATCHFACE_BG")
                        } else {
                            Log.v("TransferResponseListener", "onFileResponse() command == SEND_FILE_SUB_CATEGORY.FILE_TRANS_CUSTOM_WATCHFACE_BG")
                        }
                    }
                    // map the background upload progress into the 0..90 range
                    var scaled = progress * 100.0
                    if (scaled <= 90.0) {
                        val start = 0.0
                        scaled = start + scaled - start * scaled / 90.0
                        if (scaled > 90.0) {
                            scaled = 90.0
                        }
                    }
                    // Background uploads report progress and errors to the custom watch-face
                    // listener.
                    this.processWatchFaceFileResponse(customWatchFaceListener, state, scaled / 100.0)
                }
            }
        }
    }

    /**
     * Shared by plain and custom watch-face sends. State 0 means a progress report; any other
     * state is an error code whose name is found among the ERROR_CODE constants by ordinal.
     */
    fun processWatchFaceFileResponse(
        handler: FileTransferReporter?,
        state: Int,
        progress: Double,
    ) {
        val logMsg = "processWatchFaceFileResponse() progress=$progress"
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logVerbose(" TransferResponseListener $logMsg")
            } else {
                Log.v("TransferResponseListener", logMsg)
            }
        }
        // Set before the handler null check, so a reply counts as answered even when no handler is
        // attached.
        progressState!!.received = true
        if (handler == null) {
            return
        }
        if (state == 0) {
            // Progress arrives as a fraction. 0.42 becomes 42 after the multiply, and toInt drops
            // the fractional part, so 0.429 also gives 42.
            val percent = q6_2.c((progress * 100.0).toInt(), 0, 100)
            AppLog.info("DeviceWatchPlugin", "\ud83c\udfa8 Watch face file sending progress: $percent")
            // Only progress and errors reach the handler from this method; it sends no separate
            // completion event.
            handler.plugin.sendEvent(
                "watchFaceSendingProgressChanged",
                mapOf("progress" to percent)
            )
            return
        }
        var errorName: String? = null
        // Matching is by ordinal, not by a code field: state 3 yields the fourth constant's name.
        // A state beyond the enum leaves errorName null, and the error is still reported with the
        // raw state.
        for (code in ERROR_CODE.values()) {
            if (code.ordinal == state) {
                errorName = code.name
                break
            }
        }
        handler.reportWatchFaceSendingError(state, errorName)
    }

    fun onWatchFaceResponse(command: Int, data: ByteArray?) {
        // The whole packet is hex-encoded and logged before the handler check, so replies appear
        // in the logs even without a watch-face handler.
        val strData = ByteUtils.toHexString(data)
        LogConfig.info(
            LOG_TAG,
            "onWatchFaceResponse().command =$command"
        )
        LogConfig.info(
            LOG_TAG,
            "onWatchFaceResponse() data =$strData"
        )
        if (watchFaceHandler == null) {
            return
        }
        // Commands 1 and 4 only construct a WfInfoBean from the packet; no event follows for them.
        if (command == 1) {
            WfInfoBean(data, 1)
        } else if (command == 2) {
            // Packet layout read here: byte 2 is the status, byte 3 the request type, bytes 4 to 7
            // the watch id. A null packet throws at the !!, and one shorter than 8 bytes throws an
            // index error.
            val status = data!![2]
            val reqType = data[3]
            val watchIdBytes = ByteArray(4)
            System.arraycopy(data, 4, watchIdBytes, 0, 4)
            // The four id bytes go through ByteUtils.bytesToInt, so the byte order is whatever
            // that helper uses.
            val watchId = ByteUtils.bytesToInt(watchIdBytes)
            // Request type 0 sends currentWatchFaceReceived, 1 sends switchWatchFaceResult and 2
            // sends deleteWatchFaceResult. Any other type sends nothing.
            if (reqType.toInt() == 0) {
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\ud83c\udfa8 Current watch face received: status=" + status.toInt() + ", watchId=" + watchId
                )
                // The status byte is widened with toInt, which keeps the sign, so a status byte of
                // 0xFF arrives in the event as -1.
                watchFaceHandler!!.plugin.sendEvent(
                    "currentWatchFaceReceived",
                    mapOf("status" to status.toInt(), "watchId" to watchId)
                )
            } else if (reqType.toInt() == 1) {
                // A status the lookup returns null for counts as WIZ_FAILED. The event then
                // carries success false and that constant's ordinal, not the raw byte.
                val code = WizCommonResultCode.a(status.toInt())
                    ?: WizCommonResultCode.WIZ_FAILED
                val isSuccess = code == WizCommonResultCode.WIZ_SUCCESS
                watchFaceHandler!!.plugin.sendEvent(
                    "switchWatchFaceResult",
                    mapOf(
                        "success" to isSuccess,
                        "resultCode" to code.ordinal,
                        "watchId" to watchId
                    )
                )
            } else if (reqType.toInt() == 2) {
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\ud83d\uddd1\ufe0f Delete watch face result received: code=" + status.toInt()
                )
                // Unlike the switch result, delete success is judged on the raw status byte being
                // 0, and the raw value is sent as resultCode.
                watchFaceHandler!!.plugin.sendEvent(
                    "deleteWatchFaceResult",
                    mapOf(
                        "resultCode" to status.toInt(),
                        "success" to (status.toInt() == 0)
                    )
                )
            }
        } else if (command == 3) {
            LogConfig.info(
                LOG_TAG,
                "command == WATCH_FACE_SUB_CATEGORY.CMD_GET_FREE_SPACE"
            )
            // The free space comes from a ScreenSettingBean. subType and duration are assigned
            // after parsing and before freeSpace is read.
            val screenSettingBean = ScreenSettingBean(data, 2)
            screenSettingBean.subType = 4
            screenSettingBean.duration = 1
            val freeSpace = screenSettingBean.freeSpace
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83c\udfa8 Watch face free space received: freeSpace=$freeSpace"
            )
            watchFaceHandler!!.plugin.sendEvent(
                "watchFaceFreeSpaceReceived",
                mapOf("freeSpace" to freeSpace)
            )
        } else if (command == 4) {
            WfInfoBean(data, 1)
        } else if (command == 5) {
            // version is assigned after parsing and before count, maxNum and items are read.
            val listBean = TopListBean(data, 1)
            listBean.version = 1
            val plugin = watchFaceHandler!!.plugin
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83c\udfa8 All watch face list received: count=" + listBean.count + ", maxNum=" + listBean.maxNum
            )
            val items = listBean.items
            // Each entry is cast to WatchFaceItem, so an entry of another type throws
            // ClassCastException. Missing type, visibility or deletable states become -1. A null
            // item list sends an empty list together with the bean's count and maxNum.
            val watchFaceList: List<Any?> = items?.map { entry ->
                val item = entry as WatchFaceItem
                mapOf(
                    "id" to item.id,
                    "size" to item.version,
                    "type" to (item.watchFaceType?.value ?: -1),
                    "visibleState" to (item.visibleState?.b() ?: -1),
                    "deletableState" to (item.deletableState?.b() ?: -1)
                )
            } ?: emptyList()
            plugin.sendEvent(
                "allWatchFaceListReceived",
                mapOf(
                    "count" to listBean.count,
                    "maxNum" to listBean.maxNum,
                    "watchFaceList" to watchFaceList
                )
            )
        }
    }

    /**
     * Only command 2 sends an event, and only 3 and 4 call the reporter. The blood-glucose
     * commands 35 to 50 write a debug line. The other listed commands build their beans and
     * return.
     */
    fun onHealthResponse(command: Int, data: ByteArray?) {
        if (heartRateHandler == null) {
            return
        }
        if (command == 2) {
            // Command 2 passes data on without !!. Commands 3 and 4 throw NullPointerException on
            // a null packet before the reporter is called.
            val healthBean = HeartRateSettingsPacket(data, 0)
            healthBean.encodeLen = 4
            val plugin = heartRateHandler!!.plugin
            AppLog.info("DeviceWatchPlugin", "\u2764\ufe0f Heart rate settings received from watch SDK")
            // Each switch becomes true only for WIZ_ON; WIZ_OFF and a null state both give false.
            val autoMeasure = healthBean.autoMeasure == WizSwitchState.WIZ_ON
            val heartRateWarning = healthBean.heartRateWarning == WizSwitchState.WIZ_ON
            plugin.sendEvent(
                "heartRateSettingsReceived",
                mapOf(
                    "autoMeasure" to autoMeasure,
                    "heartRateWarning" to heartRateWarning,
                    "warningMaxLevel" to healthBean.warningMaxLevel,
                    "warningMinLevel" to healthBean.warningMinLevel
                )
            )
        } else if (command == 3) {
            // Live (command 3) and history (command 4) heart-rate records go through the same
            // reporter call; only command 4 also writes a log line.
            val record = HealthRecordInfo(data!!)
            heartRateHandler!!.reportHeartRateData(record)
        } else if (command == 4) {
            val record = HealthRecordInfo(data!!)
            AppLog.info("DeviceWatchPlugin", "\u2764\ufe0f History heart rate data received")
            heartRateHandler!!.reportHeartRateData(record)
        } else if (command == 6) {
            val healthBean = HeartRateSettingsPacket(data, 1)
            healthBean.warningMinLevel = 3
            healthBean.encodeLen = 1
        } else if (command == 7) {
            HealthRecordInfo(data!!)
        } else if (command == 8) {
            HealthRecordInfo(data!!)
        } else if (command == 10) {
            val healthBean = DeviceCommandBean(data, 2)
            healthBean.osType = 3
        } else if (command == 11) {
            HealthSummaryBean(data)
        } else if (command == 12) {
            HealthSummaryBean(data)
        } else if (command == 17) {
            HealthRawData(data)
        } else if (command == 18) {
            HealthRawData(data)
        } else if (command == 20) {
            MeasurementBean(data, "SleepTargetBean")
        } else if (command == 16) {
            val healthBean = HealthExtraBean(data)
            healthBean.category = 5
        } else if (command == 14) {
            val healthBean = HealthDataPacket(data)
            healthBean.dataType = 6
            healthBean.dataVersion = 2
        } else if (command == 21) {
            val healthBean = MeasurementBean(data, 2)
            healthBean.value = 2
        } else if (command == 22) {
            val healthBean = MeasurementBean(data, 4)
            healthBean.value = 2
        } else if (command == 24) {
            HeartRateRestBean(data, 0)
        } else if (command == 25) {
            HeartRateRestBean(data, 0)
        } else if (command == 32) {
            val healthBean = HeartRateRestBean(data, 1)
            healthBean.restFlag = 1
            AppLog.info("DeviceWatchPlugin", "\u2764\ufe0f Rest heart rate data received")
        } else if (command == 33) {
            val healthBean = MeasurementBean(data, 3)
            healthBean.value = 2
            healthBean.payload as CommonMeasuringStatus?
        } else if (command == 35) {
            // When a LogConfig logger is set it gets the prefixed message, otherwise Android Log
            // is used. Each branch below repeats this pattern.
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseClinicSubjectInfoResponse: bloodGlucoseClinicListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseClinicSubjectInfoResponse: bloodGlucoseClinicListener is null")
            }
        } else if (command == 36) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseClinicHistoryDataSummaryResponse: bloodGlucoseClinicListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseClinicHistoryDataSummaryResponse: bloodGlucoseClinicListener is null")
            }
        } else if (command == 38) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseSettingsResponse: CMD_GET_BLOOD_GLUCOSE_SETTINGS bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseSettingsResponse: CMD_GET_BLOOD_GLUCOSE_SETTINGS bloodGlucoseListener is null")
            }
        } else if (command == 39) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseSettingsResponse: CMD_SET_BLOOD_GLUCOSE_SETTINGS bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseSettingsResponse: CMD_SET_BLOOD_GLUCOSE_SETTINGS bloodGlucoseListener is null")
            }
        } else if (command == 40) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseTreatmentResponse: CMD_GET_BLOOD_GLUCOSE_TREATMENT_INFO bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseTreatmentResponse: CMD_GET_BLOOD_GLUCOSE_TREATMENT_INFO bloodGlucoseListener is null")
            }
        } else if (command == 41) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseTreatmentResponse: CMD_SET_BLOOD_GLUCOSE_TREATMENT_INFO bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseTreatmentResponse: CMD_SET_BLOOD_GLUCOSE_TREATMENT_INFO bloodGlucoseListener is null")
            }
        } else if (command == 48) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onTodayBloodGlucoseDataResponse: bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onTodayBloodGlucoseDataResponse: bloodGlucoseListener is null")
            }
        } else if (command == 49) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onHistoryBloodGlucoseDataResponse: bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onHistoryBloodGlucoseDataResponse: bloodGlucoseListener is null")
            }
        } else if (command == 50) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" wizsdk-TransferResponseListener onBloodGlucoseMeasuringStatusResponse: CMD_BLOOD_GLUCOSE_MEASURING_STATUS, bloodGlucoseListener is null")
            } else {
                Log.d(LOG_TAG, "onBloodGlucoseMeasuringStatusResponse: CMD_BLOOD_GLUCOSE_MEASURING_STATUS, bloodGlucoseListener is null")
            }
        }
    }

    /**
     * The byte parameter carries every media sub-command's packet. action starts as unknown and
     * isSuccess as true, and each branch overwrites them only for the cases it recognises.
     */
    fun onMediaResponse(command: Int, measureType: ByteArray?) {
        if (mediaHandler == null) {
            return
        }
        val strData = ByteUtils.toHexString(measureType)
        LogConfig.info(
            LOG_TAG,
            "onMediaResponse() :command=$command"
        )
        LogConfig.info(
            LOG_TAG,
            "strData=$strData"
        )
        var action = "unknown"
        var isSuccess = true
        if (command == 1) {
            LogConfig.info(
                LOG_TAG,
                "command == MEDIA_SUB_CATEGORY.FIND_PHONE"
            )
            // The stage is read out of a CommandBean. A null stage gives case -1, which leaves
            // action unknown, and findPhoneRequest is still sent.
            val stageBean = CommandBean(measureType, 3)
            stageBean.amount = 1
            val stage = stageBean.value as WizCommonStage?
            // the switch map turns the enum constant into its case number
            val stageCase = if (stage == null) -1
            else SwitchMaps.`$SwitchMap$com$wiz$syncservice$sdk$property$WizCommonStage`[stage.ordinal]
            // Case numbers come from the switch map, not from the enum ordinal: case 1 sends start
            // and case 2 sends stop.
            if (stageCase == 1) {
                action = "start"
            } else if (stageCase == 2) {
                action = "stop"
            }
            AppLog.info("DeviceWatchPlugin", "\ud83d\udcf1 Find phone request received: stage=$action")
            mediaHandler!!.channel.sendEvent("findPhoneRequest", mapOf("stage" to action))
        } else if (command == 2) {
            // Byte 2 holds the result status. A null packet throws at the !!, a packet of 2 bytes
            // or fewer throws an index error, and a status the lookup cannot resolve is reported
            // as WIZ_FAILED.
            val resultCode = WizCommonResultCode.a(measureType!![2].toInt())
                ?: WizCommonResultCode.WIZ_FAILED
            isSuccess = resultCode == WizCommonResultCode.WIZ_SUCCESS
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83d\udcde Set call status info result: $resultCode (success=$isSuccess)"
            )
            mediaHandler!!.channel.sendEvent(
                "setCallStatusInfoResult",
                mapOf("success" to isSuccess, "resultCode" to resultCode.ordinal)
            )
        } else if (command == 4) {
            LogConfig.info(
                LOG_TAG,
                "command == MEDIA_SUB_CATEGORY.BLUE_CAll_SWITCH"
            )
            val inOutCallBean = DeviceCommandBean(measureType, 3)
            inOutCallBean.level = 2
            inOutCallBean.osType = 1
            LogConfig.info(
                LOG_TAG,
                "ContactsCallSwitchBean =" + inOutCallBean.toString()
            )
            // Only a query reply sends incomingCallReminderSwitch. Set replies, or a null operate
            // type, end after the bean is logged above.
            val operateType = inOutCallBean.secondary as WizCommonOperate?
            if (operateType == WizCommonOperate.WIZ_OPERATE_QUERY) {
                // isSuccess is reused here to mean that the reminder switch is on.
                val isOn = inOutCallBean.primary as WizSwitchState?
                isSuccess = isOn == WizSwitchState.WIZ_ON
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\ud83d\udcde Incoming call reminder switch received: $isOn (isOn=$isSuccess)"
                )
                mediaHandler!!.channel.sendEvent(
                    "incomingCallReminderSwitch",
                    mapOf("isOn" to isSuccess)
                )
            }
        } else if (command == 3) {
            val callStatusInfoBean = CommandBean(measureType, 2)
            callStatusInfoBean.amount = 1
            // A control type outside cases 1 and 2 sends action unknown, and a null type also
            // sends controlTypeValue -1.
            val controlType = callStatusInfoBean.value as WizCallControlType?
            val controlCase = if (controlType == null) -1
            else SwitchMaps.`$SwitchMap$com$wiz$syncservice$sdk$property$WizCallControlType`[controlType.ordinal]
            if (controlCase == 1) {
                action = "reject"
            } else if (controlCase == 2) {
                action = "accept"
            }
            AppLog.info("DeviceWatchPlugin", "\ud83d\udcde Call control received: $action")
            mediaHandler!!.channel.sendEvent(
                "callControlReceived",
                mapOf(
                    "controlType" to action,
                    "controlTypeValue" to (controlType?.ordinal ?: -1)
                )
            )
        } else if (command == 5) {
            val musicPlayMsgBean = CommandBean(measureType, 4)
            val musicType = musicPlayMsgBean.value as WizMusicControlType?
            when (if (musicType == null) -1
            else SwitchMaps.`$SwitchMap$com$wiz$syncservice$sdk$property$WizMusicControlType`[musicType.ordinal]) {
                // Seven case numbers map to actions. Any other case, including -1 for a null type,
                // keeps action unknown.
                1 -> action = "play"
                2 -> action = "pause"
                3 -> action = "next"
                4 -> action = "previous"
                5 -> action = "volumeUp"
                6 -> action = "volumeDown"
                7 -> action = "setVolume"
            }
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83c\udfb5 Music control received: action=" + action + ", volume=" + musicPlayMsgBean.amount
            )
            // The value is cast a second time for actionValue. volume is the bean's amount as
            // parsed, because this branch, unlike the others, does not overwrite amount.
            val actionType = musicPlayMsgBean.value as WizMusicControlType?
            mediaHandler!!.channel.sendEvent(
                "musicControlReceived",
                mapOf(
                    "action" to action,
                    "volume" to musicPlayMsgBean.amount,
                    "actionValue" to (actionType?.ordinal ?: -1)
                )
            )
        } else if (command == 7) {
            val status = measureType!![2]
            // Status 2 is checked before the result-code lookup, so it sends findDeviceStopped and
            // never a findDeviceResult.
            if (status.toInt() == 2) {
                AppLog.info("DeviceWatchPlugin", "\ud83d\udd15 Device stopped being found")
                mediaHandler!!.channel.sendEvent("findDeviceStopped", emptyMap<String, Any?>())
                return
            }
            val resultCode = WizCommonResultCode.a(status.toInt())
                ?: WizCommonResultCode.WIZ_FAILED
            isSuccess = resultCode == WizCommonResultCode.WIZ_SUCCESS
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83d\udd14 Find device result: $resultCode (success=$isSuccess)"
            )
            mediaHandler!!.channel.sendEvent(
                "findDeviceResult",
                mapOf("success" to isSuccess, "resultCode" to resultCode.ordinal)
            )
        } else if (command == 8) {
            // An unresolved camera byte falls back to WIZ_CAMERA_CONTROL_INVALID, so the switch
            // map is always indexed with a non-null constant. Cases outside 1 to 4 send unknown.
            val cameraControlType = WizCameraControlType.a(measureType!![2].toInt())
                ?: WizCameraControlType.WIZ_CAMERA_CONTROL_INVALID
            val cameraCase =
                SwitchMaps.`$SwitchMap$com$wiz$syncservice$sdk$property$WizCameraControlType`[cameraControlType.ordinal]
            if (cameraCase == 1) {
                action = "open"
            } else if (cameraCase == 2) {
                action = "exit"
            } else if (cameraCase == 3) {
                action = "capture"
            } else if (cameraCase == 4) {
                action = "switch"
            }
            AppLog.info("DeviceWatchPlugin", "\ud83d\udcf7 Camera control request received: $action")
            mediaHandler!!.channel.sendEvent(
                "cameraControlReceived",
                mapOf(
                    "commandType" to action,
                    "commandTypeValue" to cameraControlType.ordinal
                )
            )
        }
    }

    /**
     * Size checks guard only commands 5, 6 and 8. Commands 1, 3 and 7 pass the packet, possibly
     * null, straight to their beans.
     */
    fun onSportResponse(command: Int, sportControlMsg: ByteArray?) {
        if (sportHandler == null) {
            return
        }
        if (command == 1) {
            val sportInfoBean = SportInfoBean(sportControlMsg)
            sportInfoBean.version = 1
            sportInfoBean.extra = 5
            val plugin = sportHandler!!.channel
            AppLog.info("DeviceWatchPlugin", "\ud83c\udfc3 Sport settings received from watch SDK")
            // The heart-rate alarm flag is true only for WIZ_ON; the alarm value is sent as
            // parsed.
            val hrWarning = sportInfoBean.mHrAlarmEnable == WizSwitchState.WIZ_ON
            plugin.sendEvent(
                "sportSettingsReceived",
                mapOf(
                    "hrWarning" to hrWarning,
                    "hrWarningValue" to sportInfoBean.mHrAlarmValue
                )
            )
        } else if (command == 3) {
            val sportSupportBean = TopListBean(sportControlMsg, 0)
            sportSupportBean.count = 1
            sportSupportBean.version = 5
        } else if (command == 5) {
            // Records that are null or shorter than 114 bytes are dropped with no event and no
            // log.
            if (sportControlMsg == null || sportControlMsg.size < 114) {
                return
            }
            val sportData = SportRecordBean(sportControlMsg)
            val plugin = sportHandler!!.channel
            AppLog.info("DeviceWatchPlugin", "\ud83c\udfc3 Sport data received from watch SDK")
            val result = sportData.recordResult
            // A record that parses without a result still sends sportDataReceived with zero items,
            // so a full-length record produces an event on both paths.
            if (result == null) {
                AppLog.warn("DeviceWatchPlugin", "\ud83c\udfc3 Sport record result is null, skip sending event")
                plugin.sendEvent(
                    "sportDataReceived",
                    mapOf(
                        "itemCount" to 0,
                        "hasMoreData" to false,
                        "sportItems" to emptyList<Any?>()
                    )
                )
                return
            }
            val distance = result.distance
            val duration = result.duration
            val sportType = result.sportType
            val typeName = sportType?.name
            // A null sport type, or one with no name, is classed as other.
            val category = if (typeName != null) {
                val lower = typeName.lowercase(Locale.ROOT)
                // The order of tests matters. A name such as TRAIL_RUN lowercases to trail_run and
                // is caught as running before the walking test sees trail. A name containing both
                // run and row skips running and is checked against the later keywords.
                if (lower.contains("run") && !lower.contains("row")) {
                    "running"
                } else if (lower.contains("walk") || lower.contains("hiking") || lower.contains("trail")) {
                    "walking"
                } else if (lower.contains("cycle") || lower.contains("bike")) {
                    "cycling"
                } else if (lower.contains("swim")) {
                    "swimming"
                } else if (lower.contains("yoga")) {
                    "yoga"
                } else {
                    "other"
                }
            } else {
                "other"
            }
            // Numeric fields are sent as parsed, with no unit conversion. A null sport type gives
            // -1 and an empty name.
            val sportItem = mutableMapOf<String, Any?>(
                "sportType" to (sportType?.b() ?: -1),
                "sportTypeName" to (sportType?.name ?: ""),
                "sportCategory" to category,
                "startTime" to result.startTime,
                "endTime" to result.endTime,
                "duration" to duration,
                "distance" to distance,
                "calorie" to result.calorie,
                "step" to result.steps,
                "avgHeartRate" to result.hrAvg,
                "maxHeartRate" to result.hrMax,
                "avgPace" to result.avgPace
            )
            sportItem["minHeartRate"] = result.hrMin
            sportItem["avgSpeed"] = result.speedAvg
            sportItem["maxSpeed"] = result.speedMax
            // itemCount is taken from the list's size rather than fixed, and hasMoreData is false
            // in this branch.
            val sportItems = ListHelper.singletonListOfNullable(sportItem)
            val event = mapOf(
                "itemCount" to sportItems.size,
                "hasMoreData" to false,
                "sportItems" to sportItems
            )
            AppLog.info(
                "DeviceWatchPlugin",
                "\ud83c\udfc3 Sending sport data event: type=${sportType?.name} category=$category distance=$distance duration=$duration"
            )
            plugin.sendEvent("sportDataReceived", event)
        } else if (command == 6) {
            // Track packets that are null or shorter than 12 bytes are ignored.
            if (sportControlMsg == null || sportControlMsg.size < 12) {
                return
            }
            val trackInfoResponse = GpsTrackHisBean(sportControlMsg)
            val points = ArrayList<GpsTrackPoint>()
            // A null info list is treated as empty, so the loop runs zero times.
            val trackItems = trackInfoResponse.infos ?: ArrayList()
            for (index in 0 until trackItems.size) {
                val item = trackItems[index]
                val time = item.time
                var longitude = item.lng
                // Coordinates arrive unsigned with a hemisphere flag. A west longitude of 116.4
                // becomes -116.4, and a south latitude of 33.9 becomes -33.9.
                if (item.lngType == WizGpsLngType.WEST) {
                    longitude = -longitude
                }
                var latitude = item.lat
                if (item.latType == WizGpsLatType.SOUTH) {
                    latitude = -latitude
                }
                val point = GpsTrackPoint()
                point.time = time
                point.latitude = latitude
                point.longitude = longitude
                points.add(point)
            }
        } else if (command == 7) {
            SportCommandBean(sportControlMsg, 1)
        } else if (command == 8) {
            if (sportControlMsg == null || sportControlMsg.size < 114) {
                return
            }
            SportRecordBean(sportControlMsg)
        }
    }

    /**
     * For commands 1, 2, 3 and 5, byte 2 of the packet is the operate type (query, set or
     * changed). Command 4 reads byte 2 as a status, and command 7 takes its operate type from the
     * parsed bean.
     */
    fun onSettingResponse(command: Int, settingMsg: ByteArray?) {
        if (settingHandler == null) {
            return
        }
        LogConfig.info(
            LOG_TAG,
            "data[]=" + ByteUtils.toHexString(settingMsg)
        )
        if (command == 1) {
            val status = settingMsg!![2]
            var operateEx = WizCommonOperateEx.a(status.toInt())
            // An operate byte that does not convert is logged and then handled as a query, here
            // and in the branches below.
            if (operateEx == null) {
                LogConfig.warning(
                    LOG_TAG,
                    "onSettingResponse, can not convert to operateEx for $status"
                )
                operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_QUERY) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_UNIT cmd:query"
                )
                val unitBean = SettingsUnitBean(settingMsg)
                val temperatureUnit = unitBean.temperatureUnit as WizTemperatureUnit?
                val distanceUnit = unitBean.distanceUnit as WizDistanceUnit?
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\u2699\ufe0f Unit setting received: temp=$temperatureUnit, dist=$distanceUnit"
                )
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_SET) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_UNI cmd:set"
                )
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_CHANGED) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_UNI cmd:notify"
                )
                val unitBean = SettingsUnitBean(settingMsg)
                val temperatureUnit = unitBean.temperatureUnit as WizTemperatureUnit?
                val distanceUnit = unitBean.distanceUnit as WizDistanceUnit?
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\u2699\ufe0f Unit setting changed: temp=$temperatureUnit, dist=$distanceUnit"
                )
            }
        } else if (command == 2) {
            val status = settingMsg!![2]
            var operateEx = WizCommonOperateEx.a(status.toInt())
            if (operateEx == null) {
                LogConfig.warning(
                    LOG_TAG,
                    "onSettingResponse, CMD_EDIT_NOT_DISTURB_MODE, can not convert to operateEx for $status"
                )
                operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_QUERY) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_NOT_DISTURB_MODE cmd:query"
                )
                // The parsed info is cast to DeviceSettingsInfo with a non-null cast, so null or
                // another type throws.
                val settingNotDistrubBean =
                    WizOperateBean(settingMsg, 1, false)
                val notDistrubAndGestureBean =
                    settingNotDistrubBean.info as DeviceSettingsInfo
                LogConfig.info(
                    LOG_TAG,
                    "settingNotDistrubBean=" + settingNotDistrubBean.toString()
                )
                LogConfig.info(
                    LOG_TAG,
                    "notDistrubAndGestureBean=" + notDistrubAndGestureBean.toString()
                )
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f DND setting received")
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_SET) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_NOT_DISTURB_MODE cmd:set"
                )
                // A set reply is parsed only when the packet is longer than 4 bytes; a shorter
                // reply only gets the log line above.
                if (settingMsg.size > 4) {
                    WizOperateBean(settingMsg, 1, false)
                    AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f DND setting received")
                }
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_CHANGED) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_NOT_DISTURB_MODE cmd:notify"
                )
                WizOperateBean(settingMsg, 1, false)
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f DND setting changed")
            }
        } else if (command == 3) {
            val status = settingMsg!![2]
            var operateEx = WizCommonOperateEx.a(status.toInt())
            if (operateEx == null) {
                LogConfig.info(
                    LOG_TAG,
                    "onSettingResponse, CMD_EDIT_RAISE_TO_SCREEN_ON, can not convert to operateEx for $status"
                )
                operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_QUERY) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_RAISE_TO_SCREEN_ON cmd:query"
                )
                WizOperateBean(settingMsg, 2, false)
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Raise-to-wakeup setting received")
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_SET) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_EDIT_RAISE_TO_SCREEN_ON cmd:set"
                )
                if (settingMsg.size > 4) {
                    WizOperateBean(settingMsg, 2, false)
                    AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Set raise-to-wakeup setting result")
                }
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_CHANGED) {
                WizOperateBean(settingMsg, 2, false)
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Raise-to-wakeup setting changed")
            }
        }
        // This if starts a second chain. Commands 1 to 3 never equal 4 to 7, so at most one branch
        // of the two chains runs per call.
        if (command == 4) {
            val status = settingMsg!![2].toInt()
            // Status 0 is logged as the duration received and 2 as a change. Any other status does
            // nothing.
            if (status == 0) {
                val screenSettingBean =
                    ScreenSettingBean(settingMsg)
                val duration = screenSettingBean.duration
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Screen on duration received: $duration")
                return
            }
            if (status == 2) {
                val screenSettingBean =
                    ScreenSettingBean(settingMsg)
                val duration = screenSettingBean.duration
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Screen on duration changed: $duration")
                return
            }
        } else if (command == 5) {
            val strData = ByteUtils.toHexString(settingMsg)
            LogConfig.info(
                LOG_TAG,
                "command ==SETTING_SUB_CATEGORY.CMD_TIME_FORMA"
            )
            LogConfig.info(
                LOG_TAG,
                "data=$strData"
            )
            val status = settingMsg!![2]
            var operateEx = WizCommonOperateEx.a(status.toInt())
            if (operateEx == null) {
                LogConfig.warning(
                    LOG_TAG,
                    "onSettingResponse, CMD_TIME_FORMAT, can not convert to operateEx for $status"
                )
                operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_QUERY) {
                // A set operate type matches neither test here, so it ends after the data logs.
                val payload = WizOperateBean(settingMsg, 4)
                val timeFormat = payload.info as WizTimeFormat?
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Time format received: $timeFormat")
                return
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_CHANGED) {
                LogConfig.info(
                    LOG_TAG,
                    "cmd == SettingTimeFormatBean.DEVICE_NOTIFY"
                )
                val payload = WizOperateBean(settingMsg, 4)
                val timeFormat = payload.info as WizTimeFormat?
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Time format changed: $timeFormat")
                return
            }
        } else if (command == 6) {
            val settingBean = CommandBean(settingMsg, 5)
            settingBean.amount = 1
            // Any state other than WIZ_ON, including null, is logged as power saving disabled.
            val isOn = settingBean.value as WizSwitchState?
            if (isOn == WizSwitchState.WIZ_ON) {
                AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Power saving mode enabled")
                return
            }
            AppLog.info("DeviceWatchPlugin", "\u2699\ufe0f Power saving mode disabled")
        } else if (command == 7) {
            // encodeLen is assigned after construction and before payload and info are read.
            val payload = WizOperateBean(settingMsg, 3)
            payload.encodeLen = 2
            var operateEx = payload.payload as WizCommonOperateEx?
            val isOn = payload.info as WizSwitchState?
            val settingsModel: ScreenOffGestureSettingsModel? = if (isOn == null) {
                null
            } else {
                // A model is built only for a non-null switch state; otherwise null is what
                // reportScreenOffGesture receives.
                val model = ScreenOffGestureSettingsModel()
                model.switchState = isOn
                model
            }
            if (operateEx == null) {
                LogConfig.warning(
                    LOG_TAG,
                    "onSettingResponse, CMD_SCREEN_OFF_GESTURE, can not convert to operateEx for " + payload.payload as WizCommonOperateEx?
                )
                operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY
            }
            if (operateEx == WizCommonOperateEx.WIZ_OPERATE_QUERY) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_SCREEN_OFF_GESTURE cmd:query"
                )
                // Query and set replies both report the model to the handler; only a change notice
                // becomes a channel event.
                settingHandler!!.reportScreenOffGesture(settingsModel)
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_SET) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_SCREEN_OFF_GESTURE cmd:set"
                )
                settingHandler!!.reportScreenOffGesture(settingsModel)
            } else if (operateEx == WizCommonOperateEx.WIZ_OPERATE_CHANGED) {
                LogConfig.info(
                    LOG_TAG,
                    "command == SETTING_SUB_CATEGORY.CMD_SCREEN_OFF_GESTURE cmd:changed"
                )
                // A null model gives enabled false.
                val enabled = settingsModel?.switchState == WizSwitchState.WIZ_ON
                AppLog.info(
                    "DeviceWatchPlugin",
                    "\ud83d\udd90\ufe0f Screen off gesture settings changed: $enabled"
                )
                settingHandler!!.channel.sendEvent(
                    "screenOffGestureSettingsChanged",
                    mapOf("enabled" to enabled)
                )
            }
        }
    }

    /**
     * Runs when SendFileWatchdog expires. It leaves progressState, sendState and sendingFileType
     * as they are.
     */
    override fun onWatchDogTrigger() {
        val logger = LogConfig.logger
        if (logger != null) {
            logger.logError(" wizsdk-TransferResponseListener onWatchDogTrigger() call")
        } else {
            Log.e(LOG_TAG, "onWatchDogTrigger() call")
        }
        if (sendingFileType == 1) {
            val sender = watchFaceFileSender
            if (sender != null) {
                sender.handleWatchdogTimeout()
            }
        }
    }

    companion object {
        /**
         * Also the Android Log tag used whenever no LogConfig logger is set.
         */
        private const val LOG_TAG = "wizsdk-TransferResponseListener"

        /**
         * Commands 4 and 5 parse a CommandBean and return. Command 94 makes sure the
         * DeviceFileManager instance exists and then only logs. Other commands do nothing.
         */
        @JvmStatic
        fun processDeviceFileData(command: Int, data: ByteArray?) {
            if (command == 4) {
                CommandBean(data)
                return
            }
            if (command == 5) {
                CommandBean(data)
                return
            }
            if (command == 94) {
                // Double-checked creation: the outer test skips the lock once an instance exists,
                // and the inner test stops two threads that both saw null from each building a
                // manager.
                if (DeviceFileManager.instance == null) {
                    synchronized(DeviceFileManager::class.java) {
                        if (DeviceFileManager.instance == null) {
                            val manager = DeviceFileManager(0)
                            val thread = HandlerThread("com.lormeza.syncservice.DeviceFileManager.handler")
                            // The thread is started before its looper is read, because
                            // HandlerThread.getLooper returns null for a thread that is not alive.
                            thread.start()
                            OwnerHandler(manager, thread.looper, 11)
                            // Assigned last, after the thread is running and the handler has been
                            // constructed on its looper.
                            DeviceFileManager.instance = manager
                        }
                    }
                }
                // Locks the manager instance, so this check cannot interleave with other code
                // synchronized on the same object.
                synchronized(DeviceFileManager.instance!!) {
                    // Null and empty packets end with an error log. Any other packet logs not in
                    // pulling and is not kept.
                    if (data == null || data.isEmpty()) {
                        val logger = LogConfig.logger
                        if (logger != null) {
                            logger.logError(" DeviceFileManager processDeviceFileData() data is null or empty")
                        } else {
                            Log.e("DeviceFileManager", "processDeviceFileData() data is null or empty")
                        }
                        return
                    }
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.logError(" DeviceFileManager processDeviceFileData() not in pulling")
                    } else {
                        Log.e("DeviceFileManager", "processDeviceFileData() not in pulling")
                    }
                }
            }
        }

        @JvmStatic
        fun onToDoListResponse(command: Int, toDoListMsg: ByteArray?) {
            // A null packet is logged as an empty hex string. The error line follows on every
            // call, whatever the command.
            LogConfig.debug(
                LOG_TAG,
                "onToDoListResponse, command = " + command + "data = " + ByteUtils.toHexString(
                    toDoListMsg ?: ByteArray(0)
                )
            )
            LogConfig.error(
                LOG_TAG,
                "onToDoListResponse, toDoListListener is null"
            )
        }

        @JvmStatic
        fun onNfcResponse(command: Int, nfcCardMsg: ByteArray?) {
            // Same shape as onToDoListResponse: the packet is logged in hex, null as empty, and
            // then an error line is written for any command.
            LogConfig.debug(
                LOG_TAG,
                "onNfcResponse, command = " + command + "data = " + ByteUtils.toHexString(
                    nfcCardMsg ?: ByteArray(0)
                )
            )
            LogConfig.error(
                LOG_TAG,
                "onNfcResponse, nfcListener is null"
            )
        }

        /**
         * Only command 1 does any work, and only for the AliPay transit code type; every other
         * command is logged as invalid.
         */
        @JvmStatic
        fun onPaymentResponse(command: Int, paymentMsg: ByteArray?) {
            LogConfig.debug(
                LOG_TAG,
                "onPaymentResponse, command = " + command + " data = " + ByteUtils.toSpacedHexString(
                    paymentMsg ?: ByteArray(0)
                )
            )
            if (command == 1) {
                val typeValue = MeasurementBean(paymentMsg, "SyncTransitCode").value
                // A type value with no matching TransitCodeType is logged and ends the call.
                val transitCodeType = TransitCodeType.a(typeValue)
                if (transitCodeType == null) {
                    LogConfig.error(
                        LOG_TAG,
                        "onPaymentResponse, unsupported transitCodeType, type = $typeValue"
                    )
                    return
                }
                if (transitCodeType == TransitCodeType.AliPay) {
                    // With no transit code service the request is dropped without a log.
                    val service = BlueManager.transitCodeService
                    if (service != null) {
                        // These locals alias the service's own flags, so the set calls below
                        // change the service's state: writeScheduled stands for polling and
                        // connecting for processing.
                        val isPolling = service.writeScheduled
                        val handler = service.deviceWriteHandler
                        val isProcessing = service.connecting
                        // A run already in progress only triggers a warning; the code goes on and
                        // starts another sync.
                        if (isProcessing.get()) {
                            val logger = LogConfig.logger
                            if (logger != null) {
                                logger.logWarning(" TransitCodeService startProcessing: already in processing")
                            } else {
                                Log.w("TransitCodeService", "startProcessing: already in processing")
                            }
                        }
                        // Without a gatt the processing flag is cleared again, so a later request
                        // can start.
                        if (service.gatt != null) {
                            LogConfig.debug("TransitCodeService", "syncTransitCode: start sync transit code")
                            isProcessing.set(true)
                            // While service.closing is false, TransitTask(service, 0) is posted
                            // and the call returns; nothing is queued in that call.
                            if (!service.closing) {
                                LogConfig.debug("TransitCodeService", "syncTransitCode: notify not enabled, enable first")
                                handler.post(TransitTask(service, 0))
                                return
                            }
                            val invokeData = service.formatInvokeData()
                            LogConfig.debug(
                                "TransitCodeService",
                                "syncTransitCode: invoke data = " + ByteUtils.toSpacedHexString(invokeData)
                            )
                            // The invoke data is queued first. retryTask is posted only when no
                            // write is scheduled, so repeated requests queue data without posting
                            // retryTask twice.
                            service.serverWriteQueue.enqueue(invokeData)
                            if (!isPolling.get()) {
                                isPolling.set(true)
                                handler.post(service.retryTask)
                                return
                            }
                        } else {
                            val logger = LogConfig.logger
                            if (logger != null) {
                                logger.logWarning(" TransitCodeService syncTransitCode: ble not available")
                            } else {
                                Log.w("TransitCodeService", "syncTransitCode: ble not available")
                            }
                            isProcessing.set(false)
                        }
                    }
                }
                // Every command 1 path ends here or earlier, so the invalid-command log is reached
                // only for other commands.
                return
            }
            LogConfig.debug(
                LOG_TAG,
                "onPaymentResponse, command is invalid: $command"
            )
        }
    }
}
