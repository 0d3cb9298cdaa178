/*
 * Runs a foreground Android service that watches Bluetooth headset and media button activity and
 * turns headset button presses into call-state toggles and broadcasts. onCreate starts foreground
 * mode, checks Bluetooth permission, requests the headset profile proxy and registers two
 * receivers; onStartCommand retries a failed foreground start, and onDestroy undoes each
 * registration in turn. A MediaSession, created on demand by setMediaSessionEnabled, receives
 * media keys and is kept off while a headset matching isSupportedHeadset is connected. Play and
 * pause both broadcast a wake message and flip callActive, and any audio focus taken by
 * requestAudioFocus is given back whenever the session is released.
 */
package ai.calvalia.friend.bluetooth.service

import ai.calvalia.friend.MultiplexBroadcastReceiver
import ai.calvalia.friend.audio.ProfileServiceListener
import ai.calvalia.friend.mqtt.MqttManager
import ai.calvalia.friend.mqtt.payload.SimplePayload
import android.Manifest
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.bluetooth.receiver.OpenIdReceiver
import app.compat.ApiCompat
import app.service.ServiceNotificationManager
import bluetooth.events.BluetoothPublishCallback
import bluetooth.events.FocusChangeListener
import bluetooth.events.MediaButtonCallback
import bluetooth.events.NoOpFocusListener
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.rxjava3.exceptions.AppLog
import org.json.JSONObject
import transfer.CallStateNotifier

class BluetoothService : Service() {

	companion object {
		private const val TAG = "BluetoothService"
		private const val NOTIFICATION_ID = 1001

		/**
		 * Set in onCreate and cleared at the end of onDestroy, so it is non-null only while a
		 * service object is alive.
		 */
		var instance: BluetoothService? = null

		/**
		 * Only the turn-on path is filtered. Turning off, or turning on while already active,
		 * passes straight to setMediaSessionEnabled.
		 */
		fun syncMediaSession(service: BluetoothService, shouldBeActive: Boolean) {
			// Skip enabling when a supported headset is already connected
			if (shouldBeActive && !service.mediaSessionActive) {
				try {
					// A null headsetProfile, for example before the proxy connects, skips the
					// check and lets the session be enabled.
					val connectedDevices = service.headsetProfile?.connectedDevices
					if (connectedDevices != null) {
						for (device in connectedDevices) {
							// Reading device.name can throw SecurityException without the connect
							// permission. The catch below then logs it and falls through to enable
							// the session.
							if (isSupportedHeadset(device.name)) {
								AppLog.debug(TAG, "有连接的云雀耳机，跳过启用MediaSession")
								return
							}
						}
					}
				} catch (e: SecurityException) {
					AppLog.error(TAG, "Permission denied when checking connected devices", e)
				}
			}
			service.setMediaSessionEnabled(shouldBeActive)
		}

		/**
		 * Case-sensitive substring match against three name fragments, so "XX LT-Buds-01" gives
		 * true while "lt-buds-01" and null give false.
		 */
		fun isSupportedHeadset(deviceName: String?): Boolean {
			if (deviceName == null) return false
			return deviceName.contains("Lightwear Buds") ||
				deviceName.contains("LT-Buds-") ||
				deviceName.contains("Calvalia Buds")
		}

		/**
		 * Any exception from building or publishing the payload is logged and swallowed, so
		 * callers never see a failed report. The callback receives the same name and flag for its
		 * own handling.
		 */
		fun reportHeadsetStatus(deviceName: String, connected: Boolean) {
			try {
				val deviceInfo = mapOf(
					"deviceName" to deviceName,
					"deviceType" to "headset",
					"connected" to connected,
					"timestamp" to System.currentTimeMillis(),
					"source" to "android"
				)
				val json = SimplePayload("bluetooth_headset_status", deviceInfo)
				MqttManager.publish(json, BluetoothPublishCallback(deviceName, connected))
			} catch (e: Exception) {
				AppLog.error(TAG, "上报蓝牙状态异常: $deviceName", e)
			}
		}

	}

	var stateReceiver: MultiplexBroadcastReceiver? = null
	var bluetoothAdapter: BluetoothAdapter? = null
	var headsetProfile: BluetoothHeadset? = null
	var audioManager: AudioManager? = null
	var mediaSession: MediaSession? = null
	var mediaButtonReceiver: OpenIdReceiver? = null
	var audioFocusRequest: AudioFocusRequest? = null
	private var legacyFocusListener: AudioManager.OnAudioFocusChangeListener? = null
	/**
	 * Epoch milliseconds of the last focus request that passed the rate limit. Zero means any
	 * first request passes.
	 */
	var lastFocusRequestTime = 0L
	/**
	 * Set only after a successful foreground start, so onStartCommand can tell whether onCreate's
	 * attempt failed.
	 */
	var foregroundStarted = false

	// Headset state tracking
	var headsetConnected = false
	/**
	 * Holds the wanted session state, which can be true while mediaSession is null, for example
	 * when permission was missing or creation threw.
	 */
	var mediaSessionActive = false

	var callActive = false
	var voiceCallActive = false
	/**
	 * In the shown code this flag is only written to the log when a session is created.
	 */
	var interceptMediaKeys = true

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	override fun onCreate() {
		super.onCreate()
		AppLog.info(TAG, "BluetoothService onCreate")
		instance = this
		// A failure is not fatal here, because onStartCommand retries while foregroundStarted is
		// still false.
		val started = startForegroundSafely("onCreate")
		if (!started) {
			AppLog.error(TAG, "Foreground start failed in onCreate, waiting for onStartCommand fallback")
		}

		// 更新服务状态：蓝牙服务已启动
		ServiceNotificationManager.updateServiceState(this, "bluetooth_service", true)

		// Without permission nothing below is set up: no adapter, audio manager or receivers.
		// onDestroy copes with that because every step there checks for null.
		if (hasBluetoothPermission()) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
			if (bluetoothAdapter == null) {
				AppLog.error(TAG, "Bluetooth adapter is not available")
			} else if (bluetoothAdapter?.isEnabled == true) {
				// The profile proxy is only requested when Bluetooth is already on. With the
				// adapter off or missing, the receivers are still registered.
				connectHeadsetProfile()
			} else {
				AppLog.warn(TAG, "Bluetooth is not enabled")
			}


			audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

			// 设置OpenIdReceiver的静态引用
			OpenIdReceiver.bluetoothService = this

			// Media button receiver
			mediaButtonReceiver = OpenIdReceiver(1)
			// One receiver handles media buttons, HFP and A2DP connection changes and wired
			// headset plugs. High priority puts it early in line for ordered broadcasts such as
			// the media button.
			val mediaFilter = IntentFilter().apply {
				addAction(Intent.ACTION_MEDIA_BUTTON)
				// Monitor Bluetooth headset connection state changes (Head Set Profile)
				addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
				// Monitor A2DP connection state changes
				addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
				// Monitor wired headset plug/unplug
				addAction(Intent.ACTION_HEADSET_PLUG)
				priority = IntentFilter.SYSTEM_HIGH_PRIORITY
			}

			// From API 33 the overload with an export flag is used. NOT_EXPORTED still lets system
			// broadcasts through but blocks other apps.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(
					mediaButtonReceiver!!,
					mediaFilter,
					Context.RECEIVER_NOT_EXPORTED
				)
			} else {
				registerReceiver(mediaButtonReceiver, mediaFilter)
			}
			AppLog.info(TAG, "Media receiver registered (HFP + A2DP)")

			// Bluetooth adapter state change receiver
			stateReceiver = MultiplexBroadcastReceiver(
				this,
				9
			)
			val stateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				ApiCompat.registerBluetoothReceiver(this, stateReceiver!!, stateFilter)
			} else {
				registerReceiver(stateReceiver, stateFilter)
			}
			AppLog.info(TAG, "Bluetooth state receiver registered")
		} else {
			AppLog.error(TAG, "Missing required Bluetooth permissions")
		}
	}

	/**
	 * Idempotent: after one success, later calls return true at once. Any exception, such as the
	 * platform refusing a foreground start at that moment, is logged and turned into false.
	 */
	fun startForegroundSafely(reason: String): Boolean {
		if (foregroundStarted) return true
		return try {
			val notification = ServiceNotificationManager.buildNotification(this)
			// The foreground call differs by API level, and foregroundStarted is set only if the
			// chosen call returns without throwing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				com.huawei.hms.framework.common.a_2.q(this, notification)
			} else {
				startForeground(NOTIFICATION_ID, notification)
			}
			AppLog.debug(TAG, "BluetoothService startForeground success ")
			foregroundStarted = true
			true
		} catch (e: Exception) {
			AppLog.error(TAG, "Failed to start foreground service from $reason", e)
			false
		}
	}

	/**
	 * Cleanup goes in a fixed order: receivers first so no callback lands mid-teardown, then the
	 * static back-reference, then the profile proxy, then the session and audio focus, and the
	 * instance reference last.
	 */
	override fun onDestroy() {
		super.onDestroy()
		AppLog.info(TAG, "BluetoothService onDestroy")

		// 注销广播接收器
		mediaButtonReceiver?.let {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. Catching it lets the rest of the cleanup still run.
			try {
				unregisterReceiver(it)
				AppLog.info(TAG, "Media receiver unregistered")
			} catch (e: IllegalArgumentException) {
				AppLog.warn(TAG, "Media receiver was not registered", e)
			}
		}
		mediaButtonReceiver = null

		// 清除OpenIdReceiver的静态引用
		OpenIdReceiver.bluetoothService = null

		stateReceiver?.let {
			try {
				unregisterReceiver(it)
				AppLog.info(TAG, "Bluetooth state receiver unregistered")
			} catch (e: IllegalArgumentException) {
				AppLog.warn(TAG, "Bluetooth state receiver was not registered", e)
			}
		}
		stateReceiver = null

		// 清理蓝牙资源
		headsetProfile?.let { profile ->
			bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, profile)
		}
		headsetProfile = null

		// 清理媒体会话（释放音频焦点）
		releaseMediaSession()

		// 更新服务状态：蓝牙服务已停止
		ServiceNotificationManager.updateServiceState(this, "bluetooth_service", false)

		instance = null
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
		AppLog.info(TAG, "BluetoothService onStartCommand")
		// When onCreate already went foreground this is skipped. A second failure stops the
		// service and returns NOT_STICKY, so the system does not recreate it just to fail again.
		if (!foregroundStarted) {
			val started = startForegroundSafely("onStartCommand")
			if (!started) {
				AppLog.error(TAG, "Foreground start failed again in onStartCommand, stopping service")
				stopSelf(startId)
				return START_NOT_STICKY
			}
		}
		return START_STICKY
	}


	fun connectHeadsetProfile() {
		AppLog.debug(TAG, "Connecting to Bluetooth Headset profile")
		if (!hasBluetoothPermission()) {
			AppLog.error(TAG, "Missing BLUETOOTH_CONNECT permission")
			return
		}
		// The proxy result arrives asynchronously through profileListener. With a null adapter the
		// request is silently skipped.
		bluetoothAdapter?.getProfileProxy(
			this,
			profileListener,
			BluetoothProfile.HEADSET
		)
	}

	fun hasBluetoothPermission(): Boolean {
		// From API 31 (S) the runtime BLUETOOTH_CONNECT permission is needed. Older versions check
		// the install-time BLUETOOTH permission.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
		} else {
			ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
		}
	}

	/**
	 * Property initializers run during construction, before onCreate, so this listener already
	 * exists when connectHeadsetProfile passes it on.
	 */
	val profileListener = ProfileServiceListener(this, BluetoothProfile.HEADSET)



	/**
	 * The connection is reported for every headset, but only supported ones turn the MediaSession
	 * off.
	 */
	fun onHeadsetConnected(deviceName: String) {
		AppLog.debug(TAG, "蓝牙耳机已连接: $deviceName")

		// Report device status
		reportHeadsetStatus(deviceName, true)

		// Check if it's a supported headset
		val isSupportedHeadset = isSupportedHeadset(deviceName)

		if (isSupportedHeadset) {
			AppLog.debug(TAG, "连接了云雀耳机: $deviceName")
			// 为支持的耳机禁用MediaSession
			setMediaSessionEnabled(false)
		}

		// Reactivate MediaSession if present
		mediaSession?.let { session ->
			try {
				// For a supported headset the disable step has already nulled mediaSession, so
				// this runs only for other headsets with a live session.
				session.isActive = true
				AppLog.info(TAG, "MediaSession reactivated for connected headset")
			} catch (e: Exception) {
				AppLog.error(TAG, "Failed to reactivate MediaSession", e)
			}
		}

	}

	/**
	 * The broadcast always carries action "wakeVoiceCall". If JSON building fails, it is still
	 * sent without the "data" extra. JSONObject.wrap turns nested maps into nested objects, so a
	 * map under "data" arrives as a JSON object.
	 */
	fun notifyFlutterBackground(data: Map<String, Any?>) {
		try {
			AppLog.info(TAG, "通知Flutter后台服务: action=wakeVoiceCall, data=$data")

			// 使用flutter_background_service的BackgroundService
			val intent = Intent("id.flutter.flutter_background_service.BackgroundService")
			intent.putExtra("action", "wakeVoiceCall")

			// 将数据转换为JSON字符串
			try {
				val jsonData = JSONObject()
				for ((key, value) in data) {
					jsonData.put(key, JSONObject.wrap(value))
				}
				intent.putExtra("data", jsonData.toString())
			} catch (e: Exception) {
				AppLog.error(TAG, "Failed to serialize data to JSON", e)
			}

			sendBroadcast(intent)
			AppLog.info(TAG, "Flutter后台服务通知已发送")
		} catch (e: Exception) {
			AppLog.error(TAG, "Failed to notify Flutter background service", e)
		}
	}

	// 暂停播放逻辑
	fun onHeadsetPause() {
		AppLog.debug(TAG, "检测到蓝牙耳机暂停操作")

		// Pause sends a flat map. Play, below, wraps the same fields under "data" next to "type":
		// "greeting", so receivers see two different shapes.
		val timestamp = System.currentTimeMillis()
		val data = mapOf(
			"source" to "bluetooth_media_button",
			"action" to "pause",
			"reason" to "蓝牙耳机暂停",
			"timestamp" to timestamp
		)

		// 通知Flutter后台服务处理语音通话
		notifyFlutterBackground(data)

		// 切换通话状态并通知
		toggleCallState("蓝牙耳机暂停", data)
	}

	// 播放逻辑
	fun onHeadsetPlay() {
		AppLog.debug(TAG, "检测到蓝牙耳机播放操作")

		val timestamp = System.currentTimeMillis()
		val actionData = mapOf(
			"source" to "bluetooth_media_button",
			"action" to "play",
			"reason" to "蓝牙耳机播放",
			"timestamp" to timestamp
		)
		val data = mapOf(
			"type" to "greeting",
			"data" to actionData
		)

		// 通知Flutter后台服务处理语音通话
		notifyFlutterBackground(data)

		// 切换通话状态并通知
		toggleCallState("蓝牙耳机播放", data)
	}

	/**
	 * From API 26 only a stored AudioFocusRequest can be abandoned. Older versions use the legacy
	 * listener, or a fresh no-op listener if none was stored.
	 */
	fun abandonAudioFocus() {
		audioManager?.let { manager ->
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					audioFocusRequest?.let { request ->
						ApiCompat.abandonAudioFocus(manager, request)
						AppLog.info(TAG, "Audio focus abandoned")
					}
				} else {
					// For older versions, use the listener from the request
					@Suppress("DEPRECATION")
					manager.abandonAudioFocus(legacyFocusListener ?: NoOpFocusListener())
					AppLog.info(TAG, "Audio focus abandoned")
				}
			} catch (e: Exception) {
				AppLog.error(TAG, "Failed to release audio focus", e)
			}
		}
		// Cleared even when audioManager is null or abandoning throws, so a later request always
		// builds a new one.
		audioFocusRequest = null
	}

	/**
	 * mediaSession is nulled even if release throws, so setMediaSessionEnabled(true) will try to
	 * create a new session.
	 */
	fun releaseMediaSession() {
		mediaSession?.let { session ->
			try {
				session.isActive = false
				session.release()
				AppLog.info(TAG, "MediaSession released")
			} catch (e: Exception) {
				AppLog.error(TAG, "Failed to release MediaSession", e)
			}
		}
		mediaSession = null

		// Also abandon audio focus when releasing MediaSession
		abandonAudioFocus()
	}




	fun requestAudioFocus() {
		// No focus is taken while a voice call is active.
		if (voiceCallActive) {
			AppLog.info(TAG, "Voice call is active, skipping audio focus request to avoid conflict")
			return
		}

		// Rate limit audio focus requests
		val currentTime = System.currentTimeMillis()
		// Requests within 1000 ms of the last accepted one are dropped: last at 5000 and now at
		// 5600 gives 600, which is skipped. The timestamp is stored before the request, so a
		// request that throws still starts a new window.
		if (currentTime - lastFocusRequestTime < 1000) {
			AppLog.info(TAG, "Skipping audio focus request, too frequent")
			return
		}
		lastFocusRequestTime = currentTime

		audioManager?.let { manager ->
			try {
				val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					val audioAttributes = AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.build()

					ApiCompat.doNothing()
					// The built request is stored so abandonAudioFocus can later hand back exactly
					// this request.
					audioFocusRequest = ApiCompat.withoutPauseOnDuck(
						ApiCompat.withDelayedFocusGain(
							ApiCompat.createTransientFocusBuilder()
								.setAudioAttributes(audioAttributes)
						)
					)
						.setOnAudioFocusChangeListener(FocusChangeListener(this, 0))
						.build()

					manager.requestAudioFocus(audioFocusRequest!!)
				} else {
					// For older versions, use deprecated method with transient exclusive focus
					val listener = FocusChangeListener(this, 1)
					// Kept so the pre-API-26 abandon path can pass the same listener it registered
					// with.
					legacyFocusListener = listener
					@Suppress("DEPRECATION")
					manager.requestAudioFocus(
						listener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
					)
				}

				AppLog.info(TAG, "Audio focus request result: $result")
			} catch (e: Exception) {
				AppLog.error(TAG, "Failed to request audio focus", e)
			}
		}
	}

	/**
	 * 设置MediaSession启用状态
	 * @param enabled true启用MediaSession，false禁用
	 */
	fun setMediaSessionEnabled(enabled: Boolean) {
		// Skips when the state is unchanged and either the change is a disable or a session
		// already exists. Enabling with mediaSessionActive true but mediaSession null goes on and
		// retries creation.
		if (enabled == mediaSessionActive && (!enabled || mediaSession != null)) {
			AppLog.info(TAG, "MediaSession状态未变化($enabled)且实例健康，跳过")
			return
		}

		AppLog.debug(TAG, "设置MediaSession状态: $mediaSessionActive -> $enabled")
		mediaSessionActive = enabled

		if (enabled) {
			// Without permission the flag still turns true but no session is made, so a later
			// enable call will retry.
			if (hasBluetoothPermission() && mediaSession == null) {
				try {
					val session = MediaSession(this, "BluetoothService")
					mediaSession = session
					session.apply {
						setCallback(MediaButtonCallback(this@BluetoothService))
						// The session starts paused at position 0 and advertises play, pause,
						// toggle, stop and skip, so the system sends those keys to
						// MediaButtonCallback.
						setPlaybackState(
							PlaybackState.Builder()
								.setActions(
									PlaybackState.ACTION_PLAY or
											PlaybackState.ACTION_PAUSE or
											PlaybackState.ACTION_PLAY_PAUSE or
											PlaybackState.ACTION_STOP or
											PlaybackState.ACTION_SKIP_TO_NEXT or
											PlaybackState.ACTION_SKIP_TO_PREVIOUS
								)
								.setState(PlaybackState.STATE_PAUSED, 0L, 0f)
								.build()
						)
						isActive = true
					}
					AppLog.info(TAG, "MediaSession initialized and activated")

					AppLog.info(TAG, "MediaSession ready, interceptMediaKeys: $interceptMediaKeys")

				} catch (e: Exception) {
					AppLog.error(TAG, "Failed to initialize MediaSession", e)
				}
				AppLog.debug(TAG, "MediaSession已启用")
			}
		} else {
			// 禁用MediaSession并释放资源
			releaseMediaSession()
			AppLog.debug(TAG, "MediaSession已禁用")
		}
	}

	/**
	 * Play and pause both flip the flag instead of setting it: starting false, a play gives true
	 * and a second play gives false. The notifier gets the new value with the caller's source and
	 * data.
	 */
	fun toggleCallState(source: String, data: Map<String, Any?>) {
		callActive = !callActive
		AppLog.debug(TAG, "$source - 切换状态为: ${if (callActive) "开始通话" else "结束通话"}")
		CallStateNotifier.notifyCallState(this, callActive, source, data)
	}
}
