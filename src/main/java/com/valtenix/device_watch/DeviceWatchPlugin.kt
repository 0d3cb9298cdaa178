/*
 * Bridges a Flutter app to a Bluetooth smartwatch SDK, the phone's NFC hardware and a local
 * find-phone alarm. Calls arrive on the device_watch/methods channel, and onMethodCall dispatches
 * on the method name. Most watch calls launch a coroutine on a main-thread scope, await the
 * WizClient call inside runCatching, and reply with plain maps built by EntityMapper or with a
 * method-specific error code; NFC tag I/O runs on the IO dispatcher and hops back to Main to
 * reply. Events go the other way through sendEvent to the EventSink that Flutter installs in
 * onListen. The NFC bridge object exists only while an activity is attached, and OTA firmware
 * paths are copied into the cache dir before use. Engine detach stops the alert, deletes those
 * copies, cancels the scope and unregisters the watch receiver.
 */
package com.valtenix.device_watch

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.tech.MifareClassic
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.MediaStore
import android.provider.OpenableColumns

import androidx.core.content.ContextCompat

import app.ble.WizClient
import app.ble.WizManager
import com.google.gson.Gson
import com.lormeza.syncservice.sdk.property.WizCommonResultCode

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One object per Flutter engine handles method calls, the event stream and activity lifecycle
 * callbacks, so the watch client, the alert state and the NFC bridge can all share its fields.
 */
class DeviceWatchPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, 
    EventChannel.StreamHandler, ActivityAware {
  private lateinit var channel: MethodChannel
  private lateinit var eventChannel: EventChannel
  /**
   * The application context from the engine binding, set in onAttachedToEngine. Because it is
   * lateinit, any use before attachment throws UninitializedPropertyAccessException. The cache
   * dir, the content resolver and all system services come from it.
   */
  internal lateinit var context: Context
  
  // Store the EventSink for native callbacks
  private var eventSink: EventChannel.EventSink? = null
  /**
   * Guards registerReceiver so that repeated initialize calls register the watch receiver only
   * once. onDetachedFromEngine unregisters only when this is true, and it resets the flag in a
   * finally block.
   */
  internal var wizRegistered = false

  // Coroutine scope for async operations
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  // Firmware files copied into the cache dir
  private val cachedFirmwareFiles = mutableListOf<File>()

  // Store previous alarm volume for restoration
  private var previousAlarmVolume = -1

  // Media alert components
  private var ringtone: Ringtone? = null
  /**
   * At most one of mediaPlayer and ringtone is set during an alert. The ringtone is tried only
   * after the player setup throws, and by then the catch has already released the player and set
   * it to null.
   */
  private var mediaPlayer: MediaPlayer? = null
  /**
   * Holds the vibrator running the looped alert pattern, so stopFindPhoneAlert can cancel it.
   */
  private var vibrator: Vibrator? = null

  companion object {
    @Volatile
    var instance: DeviceWatchPlugin? = null
  }

  /**
   * Both channel names must match the Dart side exactly. This object is registered as the handler
   * for both channels, so method calls and stream subscriptions both land here.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    instance = this  // Store instance for static access
    
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "device_watch/methods")
    channel.setMethodCallHandler(this)
    
    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "device_watch/events")
    eventChannel.setStreamHandler(this)
    
    AppLog.info("DeviceWatchPlugin", "DeviceWatchPlugin attached to engine")
  }

  /**
   * The client is created when the plugin object is built, not on attach, and its manager comes
   * from WizManager.getInstance(). Every watch command in onMethodCall goes through this one
   * client. Engine detach reads manager.context and manager.receiver from it to unregister.
   */
  private val wizClient = WizClient().apply { manager = WizManager.getInstance() }

  // The command helpers' name for the client
  internal val wizManager: WizClient get() = wizClient

  // The reporters that turn the watch SDK's callbacks into events; the initialize helper hands
  // them to the SDK.
  internal val deviceInfoListener = ScanEventReporter(this)
  /**
   * Several names here are aliases for one object. heartRateHandler and watchFaceHandler are the
   * same ScanEventReporter as deviceInfoListener. watchFaceFileSender, sendManager and
   * upgradeListener are the same FileTransferReporter as watchFaceListener. Changing one reporter
   * therefore affects every name bound to it.
   */
  internal val heartRateHandler = deviceInfoListener
  internal val watchFaceHandler = deviceInfoListener
  internal val reconnectListener = BindStateCallback(this)
  internal val watchFaceListener = FileTransferReporter(this)
  internal val watchFaceFileSender = watchFaceListener
  internal val sendManager = watchFaceListener
  internal val sportHandler = MessageSettingsCallback(this)
  internal val upgradeListener = watchFaceListener
  /**
   * BindStateCallback, MessageSettingsCallback, OtaCallback and ScreenOffGestureReporter each
   * receive this plugin and are built once per plugin. bloodGlucoseHandler shares the OtaCallback,
   * and mediaHandler and watchHandler share the ScreenOffGestureReporter.
   */
  internal val nfcHandler = OtaCallback(this)
  internal val bloodGlucoseHandler = nfcHandler
  internal val settingHandler = ScreenOffGestureReporter(this)
  internal val mediaHandler = settingHandler
  internal val watchHandler = settingHandler
  // The app takes no files from the watch.
  internal val fileReceiver: listener.FileReceiver? = null

  /**
   * Gson instances are thread-safe and reusable, so one instance serves the whole plugin.
   */
  private val gson = Gson()

  /**
   * Flutter calls this on the main thread for each method call. Every branch must call result
   * exactly once. Synchronous branches reply before returning, while launched branches reply later
   * from their coroutine, so this method returns before most replies are sent. When a required
   * argument is missing, the branch replies INVALID_ARGUMENT and launches nothing.
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "startFindPhoneAlert" -> {
        try {
          AppLog.info("DeviceWatchPlugin", "🔔 Starting find-phone alert (native)")
          // startFindPhoneAlert catches its own exceptions, so this branch replies true even when
          // no sound or vibration could start.
          startFindPhoneAlert()
          result.success(true)
        } catch (e: Exception) {
          AppLog.error("DeviceWatchPlugin", "❌ Failed to start find-phone alert", e)
          result.error("FIND_PHONE_ALERT_ERROR", e.message, null)
        }
      }
      "stopFindPhoneAlert" -> {
        try {
          AppLog.info("DeviceWatchPlugin", "🔕 Stopping find-phone alert (native)")
          stopFindPhoneAlert()
          result.success(true)
        } catch (e: Exception) {
          AppLog.error("DeviceWatchPlugin", "❌ Failed to stop find-phone alert", e)
          result.error("FIND_PHONE_ALERT_ERROR", e.message, null)
        }
      }
      "initialize" -> {
        // Initialize SDK and register receivers
        scope.launch {
          // Exceptions from initialize are discarded, so the reply is true either way. The
          // receiver is registered with the application context only on the first call, guarded by
          // wizRegistered.
          runCatching { wizClient.initialize() }
          if (!wizRegistered) {
            wizClient.registerReceiver(context)
            wizRegistered = true
          }
          result.success(true)
        }
      }
      
      "getBatteryInfo" -> {
        scope.launch {
          // This pattern repeats for most watch commands below. The suspend call runs inside
          // runCatching on the main-thread scope. On success, EntityMapper turns the result into
          // maps or lists that Flutter's codec can send. Any thrown error becomes a
          // method-specific error code carrying the exception message.
          runCatching { wizClient.getBatteryInfo() }.onSuccess { info ->
            result.success(EntityMapper.batteryInfoToMap(info))
          }.onFailure { e ->
            result.error("GET_BATTERY_INFO_ERROR", e.message, null)
          }
        }
      }
      
      "scanDevices" -> {
        scope.launch {
          // Replies once with the whole list the client returns, mapping each device separately.
          // An empty list still counts as success.
          runCatching { wizClient.scanDevices() }.onSuccess { list ->
            result.success(list.map { EntityMapper.scanDeviceToMap(it) })
          }.onFailure {
            result.error("SCAN_DEVICES_ERROR", it.message, null)
          }
        }
      }

      "stopScan" -> {
        scope.launch {
          // Uses the same SCAN_DEVICES_ERROR code as scanDevices, so the Dart side cannot tell the
          // two failures apart by code alone.
          runCatching { wizClient.stopScan() }.onSuccess { success ->
            result.success(success)
          }.onFailure {
            result.error("SCAN_DEVICES_ERROR", it.message, null)
          }
        }
      }

      "connectDevice" -> {
        val deviceId = call.argument<String>("deviceId")
        if (deviceId != null) {
          // Check permissions before connecting
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // From Android 12 (API 31, VERSION_CODES.S) BLUETOOTH_CONNECT is a runtime permission.
            // Without it the call replies PERMISSION_DENIED before any coroutine starts. Older
            // versions skip this check entirely.
            val hasBluetoothPermission = ContextCompat.checkSelfPermission(
              context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasBluetoothPermission) {
              AppLog.error("DeviceWatchPlugin", "❌ BLUETOOTH_CONNECT permission not granted, aborting connect")
              result.error("PERMISSION_DENIED", "BLUETOOTH_CONNECT permission not granted", null)
              // This return exits onMethodCall itself. The error reply has already been sent, so
              // no second reply follows.
              return
            }
          }
          scope.launch {
            runCatching { wizClient.connectDevice(deviceId) }.onSuccess { ok ->
              result.success(ok)
            }.onFailure {
              result.error("CONNECT_DEVICE_ERROR", it.message, null)
            }
          }
        } else {
          result.error("INVALID_ARGUMENT", "deviceId is required", null)
        }
      }
      
      "disconnectDevice" -> {
        scope.launch {
          runCatching { wizClient.disconnectDevice() }.onSuccess { ok ->
            result.success(ok)
          }.onFailure {
            result.error("DISCONNECT_DEVICE_ERROR", it.message, null)
          }
        }
      }
      
      "isConnected" -> {
        // This branch reads the key mac rather than deviceId. A missing value replies
        // INVALID_ARGUMENT without touching the client.
        val mac = call.argument<String>("mac")
        if (mac != null) {
          scope.launch {
            runCatching { wizClient.isConnected(mac) }.onSuccess { ok ->
              result.success(ok)
            }.onFailure {
              result.error("IS_CONNECTED_ERROR", it.message, null)
            }
          }
        } else {
          result.error("INVALID_ARGUMENT", "mac is required", null)
        }
      }
      
      "getSubDeviceInfo" -> {
        scope.launch {
          runCatching { wizClient.getSubDeviceInfo() }.onSuccess { info ->
            result.success(EntityMapper.subDeviceInfoToMap(info))
          }.onFailure {
            result.error("GET_SUB_DEVICE_INFO_ERROR", it.message, null)
          }
        }
      }
      
      "getDeviceInfo" -> {
        scope.launch {
          runCatching { wizClient.getDeviceInfo() }.onSuccess { info ->
            result.success(EntityMapper.wizDeviceInfoToMap(info))
          }.onFailure {
            result.error("GET_DEVICE_INFO_ERROR", it.message, null)
          }
        }
      }
      
      "getFreeSpace" -> {
        scope.launch {
          runCatching { wizClient.getFreeSpace() }.onSuccess { space ->
            result.success(space)
          }.onFailure {
            result.error("GET_FREE_SPACE_ERROR", it.message, null)
          }
        }
      }

      "syncDeviceTime" -> {
        scope.launch {
          runCatching { wizClient.syncDeviceTime() }.onSuccess { ok ->
            result.success(ok)
          }.onFailure {
            result.error("SYNC_DEVICE_TIME_ERROR", it.message, null)
          }
        }
      }
      
      "connectSubDevice" -> {
        val subDeviceId = call.argument<String>("subDeviceId")
        if (subDeviceId != null) {
          // Check permissions before connecting
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Applies the same BLUETOOTH_CONNECT gate as connectDevice, with its own log text.
            val hasBluetoothPermission = ContextCompat.checkSelfPermission(
              context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasBluetoothPermission) {
              AppLog.error("DeviceWatchPlugin", "❌ BLUETOOTH_CONNECT permission not granted, aborting sub device connect")
              result.error("PERMISSION_DENIED", "BLUETOOTH_CONNECT permission not granted", null)
              return
            }
          }
          scope.launch {
            runCatching { wizClient.connectSubDevice(subDeviceId) }.onSuccess { ok ->
              result.success(ok)
            }.onFailure {
              result.error("CONNECT_SUB_DEVICE_ERROR", it.message, null)
            }
          }
        } else {
          result.error("INVALID_ARGUMENT", "subDeviceId is required", null)
        }
      }

      "unbindDevice" -> {
        scope.launch {
          runCatching { wizClient.unbindDevice() }.onSuccess { ok ->
            result.success(ok)
          }.onFailure {
            result.error("UNBIND_DEVICE_ERROR", it.message, null)
          }
        }
      }

      "startFindDevice" -> {
        scope.launch {
          runCatching { wizClient.startFindDevice() }.onSuccess { ok ->
            result.success(ok)
          }.onFailure {
            result.error("START_FIND_DEVICE_ERROR", it.message, null)
          }
        }
      }

      "stopFindDevice" -> {
        scope.launch {
          runCatching { wizClient.stopFindDevice() }.onSuccess { ok ->
            result.success(ok)
          }.onFailure {
            result.error("STOP_FIND_DEVICE_ERROR", it.message, null)
          }
        }
      }
      
      "getHeartRateSettings" -> {
        scope.launch { runCatching { wizClient.getHeartRateSettings() }.onSuccess { s ->
          result.success(EntityMapper.heartRateSettingsToMap(s))
        }.onFailure { e -> result.error("GET_HEART_RATE_SETTINGS_ERROR", e.message, null) } }
      }
      
      "setHeartRateSettings" -> {
        // Missing arguments fall back to off switches and a 50 to 150 warning band. For example, a
        // call carrying only autoMeasure=true sends (true, false, 150, 50) to the client.
        val autoMeasure = call.argument<Boolean>("autoMeasure") ?: false
        val heartRateWarning = call.argument<Boolean>("heartRateWarning") ?: false
        val warningMaxLevel = call.argument<Int>("warningMaxLevel") ?: 150
        val warningMinLevel = call.argument<Int>("warningMinLevel") ?: 50
        
        scope.launch { 
          runCatching { 
            wizClient.setHeartRateSettings(autoMeasure, heartRateWarning, 
                                           warningMaxLevel, warningMinLevel) 
          }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e ->
            result.error("SET_HEART_RATE_SETTINGS_ERROR", e.message, null)
          }
        }
      }
      
      "getTodayHeartRateData" -> {
        // Defaults to 0 when absent and is passed unchanged to getTodayHeartRateData.
        val receivedCount = call.argument<Int>("receivedCount") ?: 0
        scope.launch { runCatching { wizClient.getTodayHeartRateData(receivedCount) }.onSuccess { list ->
          result.success(list.map { EntityMapper.hrPointToMap(it) })
        }.onFailure { e -> result.error("GET_TODAY_HEART_RATE_ERROR", e.message, null) } }
      }
      
      "getHistoryHeartRateData" -> {
        scope.launch { runCatching { wizClient.getHistoryHeartRateData() }.onSuccess { list ->
          result.success(list.map { EntityMapper.hrDayToMap(it) })
        }.onFailure { e -> result.error("GET_HISTORY_HEART_RATE_ERROR", e.message, null) } }
      }
      
      "getSportData" -> {
        // getSportData and getDailyActivityData both convert items with dailyActivityToMap, so
        // Dart receives the same map shape from both.
        scope.launch { runCatching { wizClient.getSportData() }.onSuccess { list ->
          result.success(list.map { EntityMapper.dailyActivityToMap(it) })
        }.onFailure { e -> result.error("GET_SPORT_DATA_ERROR", e.message, null) } }
      }
      
      "getDailyActivityData" -> {
        scope.launch { runCatching { wizClient.getDailyActivityData() }.onSuccess { list ->
          result.success(list.map { EntityMapper.dailyActivityToMap(it) })
        }.onFailure { e -> result.error("GET_DAILY_ACTIVITY_ERROR", e.message, null) } }
      }
      
      "setSportSettings" -> {
        val hrWarning = call.argument<Boolean>("hrWarning") ?: false
        // When hrWarningValue is absent it defaults to 170, and hrWarning defaults to off.
        val hrWarningValue = call.argument<Int>("hrWarningValue") ?: 170
        
        scope.launch { 
          runCatching { 
            wizClient.setSportSettings(hrWarning, hrWarningValue) 
          }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e ->
            result.error("SET_SPORT_SETTINGS_ERROR", e.message, null)
          }
        }
      }
      
      "getSportSettings" -> {
        scope.launch { runCatching { wizClient.getSportSettings() }.onSuccess { s ->
          result.success(EntityMapper.sportSettingsToMap(s))
        }.onFailure { e -> result.error("GET_SPORT_SETTINGS_ERROR", e.message, null) } }
      }
      
      "setWeather" -> {
        // Passes the whole argument map through unchanged. If the arguments are not a Map, the
        // client receives an empty map instead of an error. The cast is unchecked, so the key
        // types are not verified.
        val args = call.arguments as? Map<String, Any?> ?: emptyMap()
        scope.launch { runCatching { wizClient.setWeather(args) }.onSuccess { ok ->
          result.success(ok)
        }.onFailure { e -> result.error("SET_WEATHER_ERROR", e.message, null) } }
      }
      
      "setNotificationSwitch" -> {
        val enabled = call.argument<Boolean>("enabled") ?: false
        scope.launch { runCatching { wizClient.setNotificationSwitch(enabled) }.onSuccess { ok ->
          result.success(ok)
        }.onFailure { e -> result.error("SET_NOTIFICATION_SWITCH_ERROR", e.message, null) } }
      }
      
      "setAppNotificationSwitchList" -> {
        // Only a null list is rejected; an empty list is forwarded as is.
        val switchList = call.argument<List<Any?>>("switchList")
        if (switchList != null) {
          scope.launch { runCatching { wizClient.setAppNotificationSwitchList(switchList) }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e -> result.error("SET_APP_NOTIFICATION_SWITCH_LIST_ERROR", e.message, null) } }
        } else {
          result.error("INVALID_ARGUMENT", "switchList is required", null)
        }
      }
      
      "setWeatherSwitch" -> {
        val enabled = call.argument<Boolean>("enabled") ?: false
        scope.launch { runCatching { wizClient.setWeatherSwitch(enabled) }.onSuccess { ok ->
          result.success(ok)
        }.onFailure { e -> result.error("SET_WEATHER_SWITCH_ERROR", e.message, null) } }
      }
      
      "setIncomingCallReminderSwitch" -> {
        val enabled = call.argument<Boolean>("enabled") ?: false
        scope.launch { runCatching { wizClient.setIncomingCallReminderSwitch(enabled) }.onSuccess { ok ->
          result.success(ok)
        }.onFailure { e -> result.error("SET_INCOMING_CALL_REMINDER_SWITCH_ERROR", e.message, null) } }
      }
      
      "getNotificationSwitch" -> {
        scope.launch { runCatching { wizClient.getNotificationSwitch() }.onSuccess { s ->
          result.success(EntityMapper.notificationSwitchToMap(s))
        }.onFailure { e -> result.error("GET_NOTIFICATION_SWITCH_ERROR", e.message, null) } }
      }
      
      "getAppNotificationSwitchList" -> {
        // Each element goes through notificationSwitchToMap, the same converter used for the
        // single getNotificationSwitch result.
        scope.launch { runCatching { wizClient.getAppNotificationSwitchList() }.onSuccess { list ->
          result.success(list.map { EntityMapper.notificationSwitchToMap(it) })
        }.onFailure { e -> result.error("GET_APP_NOTIFICATION_SWITCH_LIST_ERROR", e.message, null) } }
      }
      
      "getWeatherSwitch" -> {
        scope.launch { runCatching { wizClient.getWeatherSwitch() }.onSuccess { s ->
          result.success(EntityMapper.weatherSwitchToMap(s))
        }.onFailure { e -> result.error("GET_WEATHER_SWITCH_ERROR", e.message, null) } }
      }
      
      "getIncomingCallReminderSwitch" -> {
        scope.launch { runCatching { wizClient.getIncomingCallReminderSwitch() }.onSuccess { s ->
          result.success(EntityMapper.incomingCallReminderSwitchToMap(s))
        }.onFailure { e -> result.error("GET_INCOMING_CALL_REMINDER_SWITCH_ERROR", e.message, null) } }
      }
      
      "getAllWatchFaceList" -> {
        scope.launch { runCatching { wizClient.getAllWatchFaceList() }.onSuccess { list ->
          result.success(list.map { EntityMapper.watchFaceToMap(it) })
        }.onFailure { e -> result.error("GET_ALL_WATCH_FACE_LIST_ERROR", e.message, null) } }
      }
      
      "getCurrentWatchFace" -> {
        scope.launch { runCatching { wizClient.getCurrentWatchFace() }.onSuccess { wf ->
          result.success(EntityMapper.watchFaceToMap(wf))
        }.onFailure { e -> result.error("GET_CURRENT_WATCH_FACE_ERROR", e.message, null) } }
      }
      
      "setCurrentWatchFace" -> {
        val watchId = call.argument<Int>("watchId")
        if (watchId != null) {
          // Reached only with a non-null watchId; a missing one replies INVALID_ARGUMENT below.
          scope.launch { runCatching { wizClient.setCurrentWatchFace(watchId) }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e -> result.error("SET_CURRENT_WATCH_FACE_ERROR", e.message, null) } }
        } else {
          result.error("INVALID_ARGUMENT", "watchId is required", null)
        }
      }
      
      "sendWatchFaceFile" -> {
        val strPath = call.argument<String>("strPath")
        if (strPath != null) {
          // Only resp.code is converted for Dart; no other field of the response is sent.
          scope.launch { runCatching { wizClient.sendWatchFaceFile(strPath) }.onSuccess { resp ->
            result.success(EntityMapper.fileTransferResponseToMap(resp.code))
          }.onFailure { e -> result.error("SEND_WATCH_FACE_FILE_ERROR", e.message, null) } }
        } else {
          result.error("INVALID_ARGUMENT", "strPath is required", null)
        }
      }
      
      "interruptWatchFaceFileSending" -> {
        val strPath = call.argument<String>("strPath")
        if (strPath != null) {
          scope.launch { runCatching { wizClient.interruptWatchFaceFileSending(strPath) }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e -> result.error("INTERRUPT_WATCH_FACE_FILE_SENDING_ERROR", e.message, null) } }
        } else {
          result.error("INVALID_ARGUMENT", "strPath is required", null)
        }
      }
      
      "getLockScreenGestureSettings" -> {
        // The map is built inline rather than through EntityMapper. modeGesture is sent as its
        // enum constant name, a string, not as an ordinal.
        scope.launch { runCatching { wizClient.getLockScreenGestureSettings() }.onSuccess { s ->
          // Convert to Map for Flutter
          val map = mapOf(
            "isSwitchOn" to s.isSwitchOn,
            "modeGesture" to s.modeGesture.name,
            "timeOut" to s.timeOut
          )
          result.success(map)
        }.onFailure { e -> result.error("GET_LOCK_SCREEN_GESTURE_SETTINGS_ERROR", e.message, null) } }
      }
      
      "setLockScreenGestureSwitch" -> {
        val enabled = call.argument<Boolean>("enabled") ?: false
        scope.launch { runCatching { wizClient.setLockScreenGestureSwitch(enabled) }.onSuccess { ok ->
          result.success(ok)
        }.onFailure { e -> result.error("SET_LOCK_SCREEN_GESTURE_SWITCH_ERROR", e.message, null) } }
      }
      
      "deleteWatchFace" -> {
        val watchId = call.argument<Int>("watchId")
        if (watchId != null) {
          scope.launch { runCatching { wizClient.deleteWatchFace(watchId) }.onSuccess { ok ->
            result.success(ok)
          }.onFailure { e -> result.error("DELETE_WATCH_FACE_ERROR", e.message, null) } }
        } else {
          result.error("INVALID_ARGUMENT", "watchId is required", null)
        }
      }
      
      "startFirmwareUpgrade", "startOTA" -> {
        // Start OTA upgrade with firmware path
        val firmwarePath = call.argument<String>("firmwarePath")
        // Two method names share this branch. The path is first resolved and copied into the cache
        // dir, and the OTA starts from that copy's absolute path, not from the path Dart sent.
        if (firmwarePath != null) {
          scope.launch {
            val firmwareFile = resolveFirmwareFile(firmwarePath)
            // A null here covers blank paths, directories and every failed copy route in
            // resolveFirmwareFile. return@launch ends only this coroutine, after the error reply.
            if (firmwareFile == null) {
              result.error("FIRMWARE_UPGRADE_ERROR", "Firmware file not available", null)
              return@launch
            }
            runCatching { wizClient.startOTA(firmwareFile.absolutePath) }
              .onSuccess { success ->
                if (success) {
                  result.success(true)
                } else {
                  result.error("FIRMWARE_UPGRADE_ERROR", "Failed to start firmware upgrade", null)
                }
              }
              .onFailure { result.error("FIRMWARE_UPGRADE_ERROR", it.message, null) }
          }
        } else {
          result.error("INVALID_ARGUMENT", "firmwarePath is required", null)
        }
      }

      "interruptFirmwareUpgrade" -> {
        scope.launch {
          runCatching { wizClient.interruptFirmwareUpgrade() }
            .onSuccess { result.success(it) }
            .onFailure { result.error("INTERRUPT_FIRMWARE_UPGRADE_ERROR", it.message, null) }
        }
      }

      "getFirmwareUpgradeCondition" -> {
        scope.launch {
          // buildOtaStatus turns the raw condition code into the status map. For example, 2
          // becomes status lowPowerMode with canUpgrade false.
          runCatching { wizClient.getFirmwareUpgradeCondition() }
            .onSuccess { status ->
              result.success(buildOtaStatus(status))
            }
            .onFailure { result.error("GET_FIRMWARE_UPGRADE_CONDITION_ERROR", it.message, null) }
        }
      }

      "setWatchFace" -> {
        // Flutter's standard codec delivers a Dart Uint8List as a ByteArray, so other list types
        // arrive as null and get INVALID_ARGUMENT.
        val faceData = call.argument<ByteArray>("faceData")
        if (faceData != null) {
          scope.launch {
            runCatching { wizClient.setWatchFace(faceData) }
              .onSuccess { result.success(it) }
              .onFailure { result.error("SET_WATCH_FACE_ERROR", it.message, null) }
          }
        } else {
          result.error("INVALID_ARGUMENT", "faceData is required", null)
        }
      }

      "checkFirmwareNewVersion" -> {
        val param = call.argument<Map<String, Any?>>("param")
        if (param != null) {
          scope.launch {
            runCatching { wizClient.checkFirmwareNewVersion(param) }
              .onSuccess { result.success(it) }
              .onFailure { result.error("CHECK_FIRMWARE_VERSION_ERROR", it.message, null) }
          }
        } else {
          result.error("INVALID_ARGUMENT", "param is required", null)
        }
      }

      "downloadFirmwarePackage" -> {
        val firmwareUrl = call.argument<String>("firmwareUrl")
        val md5 = call.argument<String>("md5")
        // Both the URL and the md5 must be present; if either is missing, the client is not
        // called.
        if (firmwareUrl != null && md5 != null) {
          scope.launch {
            runCatching { wizClient.downloadFirmwarePackage(firmwareUrl, md5) }
              .onSuccess { data ->
                result.success(EntityMapper.downloadResultToMap(data))
              }
              .onFailure { result.error("DOWNLOAD_FIRMWARE_PACKAGE_ERROR", it.message, null) }
          }
        } else {
          result.error("INVALID_ARGUMENT", "firmwareUrl and md5 are required", null)
        }
      }

      "sendNotification" -> {
        val title = call.argument<String>("title")
        val content = call.argument<String>("content")
        if (title != null && content != null) {
          // Replies true at once. The notification event is emitted later from a coroutine, so the
          // reply says nothing about delivery on the event stream.
          sendNotificationInternal(title, content, null)
          result.success(true)
        } else {
          result.error("INVALID_ARGUMENT", "title and content are required", null)
        }
      }
      
      // NFC Methods
      "nfcIsSupported" -> {
        // With no bridge (no activity attached) the answer is false. Otherwise the adapter is
        // looked up with the bridge's d value, which onAttachedToActivity sets to the application
        // context. A device without NFC hardware has no default adapter, which also gives false.
        val isSupported = nfcBridge?.let { NfcAdapter.getDefaultAdapter(it.d as android.content.Context) != null } ?: false
        result.success(isSupported)
      }
      
      "nfcIsEnabled" -> {
        // The == true check maps a null adapter to false, the same as a disabled one.
        val isEnabled = nfcBridge?.let {
          NfcAdapter.getDefaultAdapter(it.d as android.content.Context)?.isEnabled == true
        } ?: false
        result.success(isEnabled)
      }
      
      "nfcConnectTag" -> {
        // Tag I/O blocks, so it runs on Dispatchers.IO. Each reply hops back to Main because
        // MethodChannel.Result must be used on the platform thread. The tag is the bridge's a
        // value cast to MifareClassic, and a missing bridge or any other tag type throws, which
        // becomes NFC_CONNECT_ERROR.
        scope.launch(Dispatchers.IO) {
          runCatching {
            val tag = nfcBridge?.a as? MifareClassic ?: throw Exception("NFC tag not available")
            // connect is called only when the tag is not yet connected, so a second nfcConnectTag
            // just reports the current state.
            if (!tag.isConnected) {
              tag.connect()
            }
            tag.isConnected
          }
            .onSuccess { success ->
              if (success) {
                // Reflect actual tag size/block count after connection
                val tag = nfcBridge?.a as? MifareClassic
                // The tag is read from the bridge again here. If it is now null or not a
                // MifareClassic, the size and block count are reported as 0.
                val payload = mapOf(
                  "success" to true,
                  "tagSize" to (tag?.size ?: 0),
                  "blockCount" to (tag?.blockCount ?: 0)
                )
                withContext(Dispatchers.Main) { result.success(payload) }
              } else {
                withContext(Dispatchers.Main) { result.success(mapOf("success" to false)) }
              }
            }
            .onFailure { e ->
              withContext(Dispatchers.Main) { result.error("NFC_CONNECT_ERROR", e.message, null) }
            }
        }
      }
      
      "nfcReconnect" -> {
        scope.launch(Dispatchers.IO) {
          runCatching {
            val tag = nfcBridge?.a as? MifareClassic ?: throw Exception("NFC tag not available")
            // Errors from close are ignored, so reconnect also works on a tag that was never
            // connected or has dropped. connect then runs unconditionally.
            try { tag.close() } catch (_: Exception) {}
            tag.connect()
            tag.isConnected
          }
            .onSuccess { success ->
              if (success) {
                val tag = nfcBridge?.a as? MifareClassic
                val payload = mapOf(
                  "success" to true,
                  "tagSize" to (tag?.size ?: 0),
                  "blockCount" to (tag?.blockCount ?: 0)
                )
                withContext(Dispatchers.Main) { result.success(payload) }
              } else {
                withContext(Dispatchers.Main) { result.success(mapOf("success" to false)) }
              }
            }
            .onFailure { e ->
              withContext(Dispatchers.Main) { result.error("NFC_RECONNECT_ERROR", e.message, null) }
            }
        }
      }
      
      "nfcCloseTag" -> {
        // Replies true whether or not a bridge exists; s() is invoked only when one does.
        nfcBridge?.s()
        result.success(true)
      }
      
      "nfcReadBlock" -> {
        // A missing index reads block 0. MifareClassic.readBlock returns 16 bytes and normally
        // needs the sector authenticated first. Failures such as a lost tag come back as
        // NFC_READ_BLOCK_ERROR.
        val blockIndex = call.argument<Int>("blockIndex") ?: 0
        scope.launch(Dispatchers.IO) {
          runCatching {
            val tag = nfcBridge?.a as? MifareClassic ?: throw Exception("NFC tag not available")
            tag.readBlock(blockIndex)
          }
            .onSuccess { data ->
              withContext(Dispatchers.Main) { result.success(data) }
            }
            .onFailure { e ->
              withContext(Dispatchers.Main) { result.error("NFC_READ_BLOCK_ERROR", e.message, null) }
            }
        }
      }
      
      "nfcWriteBlock" -> {
        val blockIndex = call.argument<Int>("blockIndex") ?: 0
        // Missing data becomes an empty array. MifareClassic.writeBlock requires exactly 16 bytes,
        // so that case ends in NFC_WRITE_BLOCK_ERROR rather than a write.
        val data = call.argument<ByteArray>("data") ?: byteArrayOf()
        scope.launch(Dispatchers.IO) {
          runCatching {
            val tag = nfcBridge?.a as? MifareClassic ?: throw Exception("NFC tag not available")
            tag.writeBlock(blockIndex, data)
            true
          }
            .onSuccess { success ->
              withContext(Dispatchers.Main) { result.success(success) }
            }
            .onFailure { e ->
              withContext(Dispatchers.Main) { result.error("NFC_WRITE_BLOCK_ERROR", e.message, null) }
            }
        }
      }
      
      "nfcGetTagSize" -> {
        // This getter and the ones below read tag properties on the main thread without I/O. Each
        // returns 0 (or its stated fallback) when there is no bridge or the tag is not a
        // MifareClassic.
        val tagSize = nfcBridge?.let {
          (it.a as? MifareClassic)?.size ?: 0
        } ?: 0
        result.success(tagSize)
      }
      
      "nfcGetBlockCount" -> {
        val blockCount = nfcBridge?.let {
          (it.a as? MifareClassic)?.blockCount ?: 0
        } ?: 0
        result.success(blockCount)
      }
      
      "nfcIsTagConnected" -> {
        val isConnected = nfcBridge?.let {
          // isConnected is wrapped in try because querying a tag that has gone away can throw; any
          // exception reports false.
          try { (it.a as? MifareClassic)?.isConnected == true } catch (_: Exception) { false }
        } ?: false
        result.success(isConnected)
      }
      
      "nfcGetSectorCount" -> {
        val sectorCount = nfcBridge?.let {
          (it.a as? MifareClassic)?.sectorCount ?: 0
        } ?: 0
        result.success(sectorCount)
      }
      
      "nfcSectorToBlock" -> {
        val sectorIndex = call.argument<Int>("sectorIndex") ?: 0
        val blockIndex = nfcBridge?.let {
          // The value -1 marks no bridge, a non-MifareClassic tag, or an out-of-range sector that
          // throws. For example, sector 2 of a 1K card maps to block 8, because the first 32
          // sectors have 4 blocks each.
          try { (it.a as? MifareClassic)?.sectorToBlock(sectorIndex) ?: -1 } catch (_: Exception) { -1 }
        } ?: -1
        result.success(blockIndex)
      }
      
      "nfcAuthenticateSector" -> {
        val sectorIndex = call.argument<Int>("sectorIndex") ?: 0
        val key = call.argument<ByteArray>("key") ?: byteArrayOf()
        // The isKeyB flag chooses key A or key B, and a missing key becomes an empty array. The
        // Boolean from the authenticate call is the reply, so a rejected key gives success(false),
        // while I/O exceptions give NFC_AUTHENTICATE_ERROR.
        val isKeyB = call.argument<Boolean>("isKeyB") ?: false
        scope.launch(Dispatchers.IO) {
          runCatching {
            val tag = nfcBridge?.a as? MifareClassic ?: throw Exception("NFC tag not available")
            if (isKeyB) {
              tag.authenticateSectorWithKeyB(sectorIndex, key)
            } else {
              tag.authenticateSectorWithKeyA(sectorIndex, key)
            }
          }
            .onSuccess { success ->
              withContext(Dispatchers.Main) { result.success(success) }
            }
            .onFailure { e ->
              withContext(Dispatchers.Main) { result.error("NFC_AUTHENTICATE_ERROR", e.message, null) }
            }
        }
      }
      
      "nfcGetBlockCountInSector" -> {
        val sectorIndex = call.argument<Int>("sectorIndex") ?: 0
        val blockCount = nfcBridge?.let {
          // Returns 0 for no bridge, another tag type or an invalid sector. On a 4K card, sectors
          // 32 and up have 16 blocks and the others have 4.
          try { (it.a as? MifareClassic)?.getBlockCountInSector(sectorIndex) ?: 0 } catch (_: Exception) { 0 }
        } ?: 0
        result.success(blockCount)
      }
      
      "nfcEnableForegroundDispatch" -> {
        // Needs the activity that the bridge holds in b and an enabled adapter. Any missing piece,
        // or a thrown exception, replies false rather than an error.
        val enabled = nfcBridge?.let { nfcBridge ->
          val activity = nfcBridge.b as? Activity
          if (activity != null) {
            val adapter = NfcAdapter.getDefaultAdapter(activity)
            if (adapter != null && adapter.isEnabled) {
              // The intent targets the running activity's own class with SINGLE_TOP, so a
              // discovered tag reaches the current instance through onNewIntent instead of
              // starting a new one. FLAG_MUTABLE lets the system add the tag extras to the intent.
              val pendingIntent = PendingIntent.getActivity(
                activity,
                0,
                Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
              )
              try {
                // Only the NfcA technology is listed. enableForegroundDispatch throws unless it is
                // called while the activity is resumed, and in that case this branch replies
                // false.
                adapter.enableForegroundDispatch(activity, pendingIntent, null, arrayOf(arrayOf(NfcA::class.java.name)))
                AppLog.debug("NfcBridge", "enableForegroundDispatch: enabled")
                true
              } catch (e: Exception) {
                AppLog.error("NfcBridge", "enableForegroundDispatch failed", e)
                false
              }
            } else false
          } else false
        } ?: false
        result.success(enabled)
      }
      
      "nfcDisableForegroundDispatch" -> {
        // Replies the Boolean from the bridge's u() call, or false when there is no bridge.
        val disabled = nfcBridge?.u() ?: false
        result.success(disabled)
      }
      
      else -> {
        // Any method name not matched above gets notImplemented, which Dart sees as a
        // MissingPluginException.
        result.notImplemented()
      }
    }
  }

  /**
   * Flutter calls this when Dart starts listening on device_watch/events. Only one sink is kept,
   * so a new listen replaces the previous one.
   */
  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    eventSink = events
    AppLog.info("DeviceWatchPlugin", "EventSink attached")
  }

  /**
   * After this, sendEvent and the NFC callback drop their events until Dart listens again.
   */
  override fun onCancel(arguments: Any?) {
    eventSink = null
    AppLog.info("DeviceWatchPlugin", "EventSink cancelled")
  }

  /**
   * Order matters here. First the instance is cleared and the handlers are removed, so no new
   * calls arrive. Then the alert is stopped, which restores the alarm volume. Next the cache
   * copies are deleted. Finally the scope is cancelled, which drops coroutines still waiting to
   * reply.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    instance = null
    channel.setMethodCallHandler(null)
    eventChannel.setStreamHandler(null)
    eventSink = null
    stopFindPhoneAlert()
    clearCachedFirmware()
    scope.cancel()
    
    // Unregister the WIZ broadcast receiver
    if (wizRegistered) {
      // The receiver is unregistered through the manager's own context. Failures, such as the
      // receiver not being registered, are only logged, and finally resets the flag either way.
      try {
        val manager = wizClient.manager
        manager.context.unregisterReceiver(manager.receiver)
      } catch (e: Exception) {
        AppLog.warn("DeviceWatchPlugin", "Failed to deInitialize WizManager", e)
      } finally {
        wizRegistered = false
      }
    }
    
    AppLog.info("DeviceWatchPlugin", "DeviceWatchPlugin detached from engine")
  }

  /**
   * Returns true for a literal 0 or for the ordinal of WIZ_SUCCESS within its enum, so either
   * value counts as success.
   */
  internal fun isSuccessCode(code: Int): Boolean {
    return code == WizCommonResultCode.WIZ_SUCCESS.ordinal || code == 0
  }

  /**
   * Builds a map holding the raw code, a status key, a Chinese human-readable message and
   * canUpgrade. For example, 1 gives status lowBattery with canUpgrade false, and 7 gives unknown
   * with the code inserted into the message. Only 0 allows an upgrade.
   */
  internal fun buildOtaStatus(code: Int): Map<String, Any?> {
    val status = when (code) {
      0 -> "ready"
      1 -> "lowBattery"
      2 -> "lowPowerMode"
      3 -> "usbMassStorage"
      else -> "unknown"
    }
    val message = when (code) {
      0 -> "满足升级条件"
      1 -> "电量过低，无法执行OTA"
      2 -> "手表处于低功耗模式，无法执行OTA"
      3 -> "手表处于U盘模式，请退出后再试"
      else -> "未知的OTA状态 ($code)"
    }
    return mapOf(
      "code" to code,
      "status" to status,
      "message" to message,
      "canUpgrade" to (code == 0)
    )
  }

  /**
   * Matches a Chinese weather description against keywords from top to bottom and takes the first
   * hit, so the order decides the result. Exact words use == and the rest use contains. A null
   * input, or text that matches nothing, gives Unknown.
   */
  internal fun parseWeatherType(typeStr: String?): com.lormeza.syncservice.sdk.property.WizWeatherType {
    return when {
      typeStr == null -> com.lormeza.syncservice.sdk.property.WizWeatherType.Unknown
      typeStr == "热" -> com.lormeza.syncservice.sdk.property.WizWeatherType.Hot
      typeStr == "冷" -> com.lormeza.syncservice.sdk.property.WizWeatherType.Cold
      typeStr == "未知" -> com.lormeza.syncservice.sdk.property.WizWeatherType.Unknown
      typeStr.contains("霾") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Haze
      // The Thunderstorm keyword contains the Shower keyword, which in turn contains the single
      // Rain character, so this test must come before both of them.
      typeStr.contains("雷阵雨") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Thunderstorm
      typeStr.contains("冰雹") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Hail
      typeStr.contains("冻雨") -> com.lormeza.syncservice.sdk.property.WizWeatherType.FreezingRain
      // RainSnow text contains both the Rain and Snow characters, so this test must precede both
      // of those branches.
      typeStr.contains("雨雪") || typeStr.contains("雨夹雪") -> com.lormeza.syncservice.sdk.property.WizWeatherType.RainSnow
      typeStr.contains("阵雨") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Shower
      typeStr.contains("暴雨") || typeStr.contains("极端降雨") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Rainstorm
      // This single character is part of the Thunderstorm, FreezingRain, RainSnow, Shower and
      // Rainstorm keywords, so this branch only catches rain text that nothing above matched.
      typeStr.contains("雨") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Rain
      typeStr.contains("暴雪") || typeStr.contains("大雪") -> com.lormeza.syncservice.sdk.property.WizWeatherType.HeavySnow
      typeStr.contains("雪") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Snow
      typeStr.contains("沙尘暴") || typeStr.contains("扬沙") || typeStr.contains("浮尘") -> com.lormeza.syncservice.sdk.property.WizWeatherType.DustStorm
      // The tornado keyword maps to Gale. It sits above the wind tests because it contains the
      // wind character, as every Gale keyword below also does.
      typeStr.contains("龙卷风") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Gale
      typeStr.contains("雾") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Fog
      typeStr.contains("飓风") || typeStr.contains("热带风暴") || typeStr.contains("狂爆风") || 
      typeStr.contains("风暴") || typeStr.contains("烈风") || typeStr.contains("大风") || 
      typeStr.contains("疾风") || typeStr.contains("强风") || typeStr.contains("劲风") -> 
        com.lormeza.syncservice.sdk.property.WizWeatherType.Gale
      // Any remaining text containing the wind character, or the exact calm word, gives Windy. It
      // sits below the Gale keywords because all of them contain that character.
      typeStr.contains("风") || typeStr == "平静" -> com.lormeza.syncservice.sdk.property.WizWeatherType.Windy
      typeStr == "少云" -> com.lormeza.syncservice.sdk.property.WizWeatherType.Cloudy
      typeStr.contains("多云") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Cloudy
      typeStr.contains("阴") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Overcast
      // The Sunny test comes last, so text naming both sunny and cloudy weather gives Cloudy or
      // Overcast rather than Sunny.
      typeStr.contains("晴") -> com.lormeza.syncservice.sdk.property.WizWeatherType.Sunny
      else -> com.lormeza.syncservice.sdk.property.WizWeatherType.Unknown
    }
  }

  internal fun resolveFirmwareFile(rawPath: String?): File? {
    if (rawPath == null) return null
    val trimmed = rawPath.trim()
    if (trimmed.isEmpty()) return null

    if (trimmed.startsWith("content://", ignoreCase = true)) {
      val uri = Uri.parse(trimmed)
      return cacheFirmwareFromUri(uri)
    }

    val normalizedPath = if (trimmed.startsWith("file://", ignoreCase = true)) {
      Uri.parse(trimmed).path ?: ""
    } else {
      trimmed
    }

    if (normalizedPath.isEmpty()) {
      return null
    }

    var targetFile = File(normalizedPath)
    // For example, a missing /sdcard/fw/a.bin is retried as fw/a.bin under
    // Environment.getExternalStorageDirectory().
    if (!targetFile.exists() && normalizedPath.startsWith("/sdcard/", ignoreCase = true)) {
      // Retry the same relative path under the external storage root
      val relative = normalizedPath.substringAfter("/sdcard/").trimStart('/')
      targetFile = File(Environment.getExternalStorageDirectory(), relative)
    }

    // A SecurityException while checking exists, canRead or isDirectory is only logged, and the
    // copy below is still attempted.
    try {
      AppLog.info(
        "DeviceWatchPlugin",
        "📂 OTA firmware candidate => path=${targetFile.absolutePath}, exists=${targetFile.exists()}, canRead=${targetFile.canRead()}"
      )
      if (targetFile.isDirectory) {
        AppLog.error("DeviceWatchPlugin", "❌ Firmware path points to a directory: ${targetFile.absolutePath}")
        return null
      }
    } catch (security: SecurityException) {
      AppLog.warn(
        "DeviceWatchPlugin",
        "⚠️ Unable to query file attributes due to security restrictions",
        security
      )
    }

    // openStream runs outside cacheFirmwareStream's own try, so a FileInputStream failure (missing
    // file, no permission) surfaces here. Write failures are handled inside that method and return
    // null without reaching these catches.
    return try {
      cacheFirmwareStream(targetFile.name) {
        FileInputStream(targetFile)
      }?.also { cached ->
        AppLog.info(
          "DeviceWatchPlugin",
          "📁 Copied firmware to cache from file: ${targetFile.absolutePath} -> ${cached.absolutePath}"
        )
      }
    } catch (security: SecurityException) {
      AppLog.warn(
        "DeviceWatchPlugin",
        "⚠️ Direct file access denied, retrying with content resolver",
        security
      )
      // After a denied direct read, the code first retries through the content resolver with a
      // file URI. If that returns null, it tries a MediaStore lookup of the same path.
      val uri = Uri.fromFile(targetFile)
      cacheFirmwareFromUri(uri) ?: run {
        val contentUri = findContentUriForPath(targetFile)
        if (contentUri != null) {
          cacheFirmwareFromUri(contentUri)
        } else {
          null
        }
      }
    } catch (e: Exception) {
      AppLog.warn(
        "DeviceWatchPlugin",
        "⚠️ Failed to cache firmware via direct file read: ${targetFile.absolutePath}",
        e
      )
      // Any other read failure skips the file URI and goes straight to the MediaStore lookup.
      val contentUri = findContentUriForPath(targetFile)
      if (contentUri != null) {
        cacheFirmwareFromUri(contentUri)
      } else {
        null
      }
    }
  }

  /**
   * Copies a stream into a new cache file named ota_<millis>_<name>. Every character other than
   * letters, digits, dot, underscore and hyphen becomes an underscore, so my fw(1).bin is stored
   * as ota_<millis>_my_fw_1_.bin. A blank or null name falls back to firmware_<millis>.bin.
   */
  private fun cacheFirmwareStream(name: String?, openStream: () -> java.io.InputStream?): File? {
    val displayName = name?.takeIf { it.isNotBlank() } ?: "firmware_${System.currentTimeMillis()}.bin"
    val sanitized = displayName.replace("[^a-zA-Z0-9._-]".toRegex(), "_")
    val cacheFile = File(context.cacheDir, "ota_${System.currentTimeMillis()}_$sanitized")
    // A null stream returns null before any cache file is created.
    val stream = openStream() ?: run {
      AppLog.error("DeviceWatchPlugin", "❌ Failed to open input stream while caching firmware")
      return null
    }
    return try {
      // use closes both streams even when copyTo throws.
      stream.use { input ->
        cacheFile.outputStream().use { output ->
          input.copyTo(output)
        }
      }
      // Only a completed copy is recorded for cleanup; a partial file is deleted in the catch
      // below.
      cachedFirmwareFiles.add(cacheFile)
      cacheFile
    } catch (e: Exception) {
      AppLog.error("DeviceWatchPlugin", "❌ Failed to write firmware cache file", e)
      if (cacheFile.exists()) {
        cacheFile.delete()
      }
      null
    }
  }

  /**
   * Deletes every recorded copy that still exists and logs each result. It then forgets all
   * entries, including those whose delete returned false.
   */
  fun clearCachedFirmware() {
    cachedFirmwareFiles.forEach { file ->
      if (file.exists()) {
        val deleted = file.delete()
        AppLog.info("DeviceWatchPlugin", "🧹 Delete cached firmware ${file.absolutePath}: $deleted")
      }
    }
    cachedFirmwareFiles.clear()
  }

  /**
   * The copy is named after the provider's display name, falling back to the URI's last path
   * segment. Exceptions from the name query or the stream open are logged and give null.
   */
  private fun cacheFirmwareFromUri(uri: Uri): File? {
    return try {
      val contentResolver = context.contentResolver
      cacheFirmwareStream(queryDisplayName(uri) ?: uri.lastPathSegment) {
        contentResolver.openInputStream(uri)
      }?.also { file ->
        AppLog.info("DeviceWatchPlugin", "📁 Copied firmware to cache from uri: $uri -> ${file.absolutePath}")
      }
    } catch (e: Exception) {
      AppLog.error("DeviceWatchPlugin", "❌ Failed to cache firmware from content uri: $uri", e)
      null
    }
  }

  /**
   * Looks up the MediaStore row for a file path and returns its content URI, or null when no row
   * matches.
   */
  private fun findContentUriForPath(file: File): Uri? {
    val targetPath = file.absolutePath
    return try {
      val collection = MediaStore.Files.getContentUri("external")
      val projection = arrayOf(MediaStore.Files.FileColumns._ID)
      val selection: String
      val selectionArgs: Array<String>

      val externalRoot = Environment.getExternalStorageDirectory().absolutePath
      // From Android 10 the query matches on name plus relative folder. For example,
      // /storage/emulated/0/Download/fw.bin under the root /storage/emulated/0 gives fw.bin and
      // Download/. A file directly under the root, or outside it, matches on its name alone.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val relativePath = if (targetPath.startsWith(externalRoot)) {
          targetPath.substring(externalRoot.length).trimStart('/')
        } else {
          file.name
        }
        val folders = relativePath.substringBeforeLast('/', "")
        if (folders.isNotEmpty()) {
          selection = "${MediaStore.Files.FileColumns.DISPLAY_NAME}=? AND ${MediaStore.Files.FileColumns.RELATIVE_PATH}=?"
          selectionArgs = arrayOf(file.name, "$folders/")
        } else {
          selection = "${MediaStore.Files.FileColumns.DISPLAY_NAME}=?"
          selectionArgs = arrayOf(file.name)
        }
      } else {
        // Before Android 10 the absolute path is matched against the DATA column.
        selection = "${MediaStore.Files.FileColumns.DATA}=?"
        selectionArgs = arrayOf(targetPath)
      }

      // Only the first matching row is used. No row, or no _ID column, falls through to the
      // warning and returns null.
      context.contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
          val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
          if (idIndex >= 0) {
            val id = cursor.getLong(idIndex)
            val uri = ContentUris.withAppendedId(collection, id)
            AppLog.info("DeviceWatchPlugin", "🔗 Mapped file path to content uri: $targetPath -> $uri")
            // Because use is inline, this return leaves findContentUriForPath directly, and the
            // cursor is still closed.
            return uri
          }
        }
      }
      AppLog.warn("DeviceWatchPlugin", "⚠️ Unable to map file to content uri: $targetPath")
      null
    } catch (e: Exception) {
      AppLog.error("DeviceWatchPlugin", "❌ findContentUriForPath failed for ${file.absolutePath}", e)
      null
    }
  }

  /**
   * A null projection requests all columns. The result is null when there is no DISPLAY_NAME
   * column, no row, or the query throws.
   */
  private fun queryDisplayName(uri: Uri): String? {
    return try {
      context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (index >= 0 && cursor.moveToFirst()) {
          cursor.getString(index)
        } else null
      }
    } catch (e: Exception) {
      AppLog.warn("DeviceWatchPlugin", "⚠️ Failed to query display name for $uri", e)
      null
    }
  }

  /**
   * stopFindPhoneAlert runs first to release any earlier player, ringtone and vibration and to
   * restore the saved volume. A second start therefore saves the user's real level rather than the
   * max set by the first start.
   */
  private fun startFindPhoneAlert() {
    stopFindPhoneAlert()
    try {
      // Falls back from the alarm sound to the notification sound, then to the ringtone, stopping
      // at the first default URI that exists.
      var soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
      if (soundUri == null) {
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (soundUri == null) {
          soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        }
      }

      val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
      // Flag 0 changes the volume without showing the system volume UI.
      audioManager?.let { manager ->
        val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        previousAlarmVolume = manager.getStreamVolume(AudioManager.STREAM_ALARM)
        manager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0)
        AppLog.info("DeviceWatchPlugin", "🔊 Alarm volume raised to max ($maxVolume), previous=$previousAlarmVolume")
      }

      // Play the sound through a MediaPlayer on the alarm stream
      if (soundUri != null) {
        // If none of the three defaults exists there is no sound, but the vibration below still
        // runs.
        playAlertSound(soundUri, audioManager)
      }

      // From Android 12 the vibrator comes from VibratorManager; older versions use the deprecated
      // VIBRATOR_SERVICE.
      val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
        manager?.defaultVibrator
      } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      }

      // Waveform timings alternate off and on, starting with off. The pattern gives three 800 ms
      // buzzes separated by 400 ms pauses, then a 1000 ms pause, for a 4200 ms cycle. Repeat index
      // 0 loops from the start until cancel is called.
      vibrator?.let { vib ->
        val pattern = longArrayOf(0, 800, 400, 800, 400, 800, 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          vib.vibrate(VibrationEffect.createWaveform(pattern, 0))
        } else {
          @Suppress("DEPRECATION")
          vib.vibrate(pattern, 0)
        }
        this.vibrator = vib
        AppLog.info("DeviceWatchPlugin", "📳 Find-phone vibration started")
      }
    } catch (e: Exception) {
      // Failures are only logged, so a partly started alert (for example, sound but no vibration)
      // can remain until stop.
      AppLog.error("DeviceWatchPlugin", "Failed to start find-phone alert media", e)
    }
  }

  /**
   * The player is stored in mediaPlayer before it is configured, so the catch can release a
   * half-built player. prepareAsync returns at once; playback starts in the prepared callback,
   * which raises the alarm volume to max again in case it changed in the meantime.
   */
  private fun playAlertSound(soundUri: Uri, audioManager: AudioManager?) {
    try {
      val mp = MediaPlayer()
      mediaPlayer = mp
      mp.setAudioAttributes(
        AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_ALARM)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build()
      )
      mp.setDataSource(context, soundUri)
      // Looping keeps the sound playing until stopFindPhoneAlert stops it.
      mp.isLooping = true
      mp.setOnPreparedListener { prepared ->
        try {
          // Ensure max volume again just before start
          audioManager?.let { am ->
            val maxVol = am.getStreamMaxVolume(AudioManager.STREAM_ALARM)
            am.setStreamVolume(AudioManager.STREAM_ALARM, maxVol, 0)
          }
          prepared.start()
          AppLog.info("DeviceWatchPlugin", "🔔 Find-phone alarm MediaPlayer started")
        } catch (e: Exception) {
          AppLog.warn("DeviceWatchPlugin", "Failed to start prepared MediaPlayer", e)
        }
      }
      // Returning true marks the error as handled, so MediaPlayer does not go on to call an
      // OnCompletionListener.
      mp.setOnErrorListener { _, what, extra ->
        AppLog.warn("DeviceWatchPlugin", "MediaPlayer error what=$what extra=$extra")
        true
      }
      // Setup errors before this call, such as a bad data source, jump to the catch. Errors during
      // async preparation reach only the error listener and do not trigger the ringtone fallback.
      mp.prepareAsync()
    } catch (e: Exception) {
      mediaPlayer?.release()
      mediaPlayer = null
      // Fallback to Ringtone if MediaPlayer fails
      AppLog.error("DeviceWatchPlugin", "Failed to setup find-phone MediaPlayer, fallback to Ringtone", e)
      try {
        // getRingtone can return null, in which case nothing plays and ringtone stays null.
        val rt = RingtoneManager.getRingtone(context, soundUri)
        rt?.let {
          it.audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
          // Ringtone looping exists only from API 28; on older versions the fallback plays once.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            it.isLooping = true
          }
          it.play()
        }
        ringtone = rt
      } catch (inner: Exception) {
        AppLog.error("DeviceWatchPlugin", "Fallback Ringtone also failed", inner)
      }
    }
  }

  /**
   * With no alert running, every field is null or -1, so each step is skipped.
   */
  private fun stopFindPhoneAlert() {
    try {
      // Stop/Release MediaPlayer
      mediaPlayer?.apply {
        // Each MediaPlayer step has its own try, so a failed stop or reset, for example while the
        // player is still preparing, still reaches release.
        try { if (isPlaying) stop() } catch (_: Exception) {}
        try { reset() } catch (_: Exception) {}
        try { release() } catch (_: Exception) {}
        mediaPlayer = null
        AppLog.info("DeviceWatchPlugin", "🔇 Find-phone MediaPlayer released")
      }

      // Stop fallback Ringtone if used
      ringtone?.let {
        if (it.isPlaying) {
          it.stop()
        }
        ringtone = null
        AppLog.info("DeviceWatchPlugin", "🔇 Find-phone ringtone stopped")
      }

      vibrator?.let {
        it.cancel()
        vibrator = null
        AppLog.info("DeviceWatchPlugin", "📴 Find-phone vibration stopped")
      }

      // Restores the level saved by startFindPhoneAlert and then sets -1, so a second stop does
      // not set the volume again.
      if (previousAlarmVolume >= 0) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.setStreamVolume(AudioManager.STREAM_ALARM, previousAlarmVolume, 0)
        AppLog.info("DeviceWatchPlugin", "🔊 Alarm volume restored to $previousAlarmVolume")
        previousAlarmVolume = -1
      }
    } catch (e: Exception) {
      AppLog.error("DeviceWatchPlugin", "Failed to stop find-phone alert media", e)
    }
  }

  // Sends an event map to Flutter through the EventChannel
  fun sendEvent(eventType: String, data: Map<String, Any?>) {
    // WizClient.onEvent receives the event first, on the calling thread, before the launch below.
    WizClient.onEvent(eventType, data)
    // Ensure we're on the main thread for EventChannel
    scope.launch(Dispatchers.Main) {
      // Dart receives a map of type and data. The sink must be used on the main thread, hence the
      // Main launch, and a null sink silently drops the event.
      val eventMap = mapOf(
        "type" to eventType,
        "data" to data
      )
      
      try {
        eventSink?.success(eventMap)
        AppLog.debug("DeviceWatchPlugin", "Event sent: $eventType")
      } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "Failed to send event: $eventType", e)
      }
    }
  }

  // Forwards a notification to Flutter as a "notification" event
  fun sendNotificationInternal(title: String, content: String, subtitle: String?) {
    // A null subtitle becomes an empty string. The map is sent as the data of a notification event
    // through sendEvent, which launches again for the actual emit.
    scope.launch {
      val notificationMap = mapOf(
        "title" to title,
        "content" to content,
        "subtitle" to (subtitle ?: "")
      )
      
      try {
        sendEvent("notification", notificationMap)
        AppLog.debug("DeviceWatchPlugin", "Notification sent: $title")
      } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "Failed to send notification: $title", e)
      }
    }
  }

  // === NFC Implementation ===
  internal var nfcBridge: androidx.camera.video.a_2? = null

  /**
   * A new bridge is created on every activity attach, replacing any previous one. The c callback
   * set here sends Dart an nfc_tag event whose payload is only the intent's action string, not tag
   * data.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    nfcBridge = androidx.camera.video.a_2().apply {
      this.d = this@DeviceWatchPlugin.context  // Initialize context parameter for NfcAdapter.getDefaultAdapter(context)
      this.b = binding.activity
      this.c = { intent: Intent ->
        // Forward NFC events to Flutter EventChannel
        scope.launch(Dispatchers.Main) {
          eventSink?.success(mapOf("type" to "nfc_tag", "payload" to intent.action))
        }
      }
    }
    // Routes the activity's new intents to onNewIntent below, which passes them to the bridge.
    binding.addOnNewIntentListener(::onNewIntent)
    AppLog.info("DeviceWatchPlugin", "NfcBridge attached to activity")
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // During a configuration change the bridge is kept; only its activity reference is cleared,
    // and onReattachedToActivityForConfigChanges restores it.
    nfcBridge?.b = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    nfcBridge?.b = binding.activity
    binding.addOnNewIntentListener(::onNewIntent)
  }

  /**
   * Calls u() and then s() before dropping the bridge. After this, NFC calls reply false, 0 or -1,
   * or fail with NFC tag not available.
   */
  override fun onDetachedFromActivity() {
    nfcBridge?.u()  // Disable foreground dispatch
    nfcBridge?.s()  // Close tag connection
    nfcBridge?.b = null
    nfcBridge = null
    AppLog.info("DeviceWatchPlugin", "NfcBridge detached from activity")
  }

  /**
   * Returning false tells Flutter the intent was not consumed, so other listeners still receive
   * it. Every new intent, NFC or not, is passed to the bridge's z.
   */
  private fun onNewIntent(intent: Intent): Boolean {
    // Pass intent to the NfcBridge callback
    android.util.Log.d("DeviceWatchPlugin", "📦 [onNewIntent] Received intent: action=${intent.action}")
    nfcBridge?.z(intent)
    return false
  }
}
