/*
 * Routes call audio to a connected Bluetooth headset over SCO, tears the route down after the
 * call, and passes SCO state broadcasts to a consumer through a conflated channel. init registers
 * the broadcast receiver and requests the headset profile proxy; the proxy arrives later in the
 * service listener, which fills headset. startScoForCall and stopScoForCall do nothing useful
 * until init has succeeded, and destroy undoes init. The flags isScoRequested, isScoConnected and
 * isStoppingScoForCall are shared between the call methods and the receiver, so that only a
 * disconnect of a requested link that this manager is not releasing reaches the channel. On API 31
 * and later, routing uses setCommunicationDevice and clearCommunicationDevice; older versions use
 * startBluetoothSco and stopBluetoothSco with polling.
 */
package ai.calvalia.friend.audio

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 蓝牙SCO（Synchronous Connection Oriented）连接管理器
 * 负责管理蓝牙耳机通话音频路由
 *
 * 功能：
 * 1. 蓝牙设备连接监听
 * 2. SCO连接状态事件处理
 * 3. 蓝牙耳机服务代理管理
 * 4. 音频模式管理
 */
class BluetoothScoManager(val context: Context) {

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Set only by the profile service listener and cleared on service disconnect or destroy; it is
     * null until that callback runs, and every connected-device check treats null as having no
     * headset.
     */
    var headset: BluetoothHeadset? = null
    /**
     * Makes init run its body once, and makes start, stop and destroy return early until init has
     * succeeded.
     */
    private var isInitialized: Boolean = false
    /**
     * Set only after the routing request succeeds; cleared by both stop paths, by an exception in
     * startScoForCall and by destroy. While it is set, a repeated startScoForCall returns true
     * without routing again.
     */
    var isScoRequested: Boolean = false // 标记是否已请求SCO连接
    var isScoConnected: Boolean = false // SCO音频是否已连接
    /**
     * Set only while stopScoForCall runs stopScoCore and reset in its finally block; also cleared
     * at the start of each call and in destroy.
     */
    var isStoppingScoForCall: Boolean = false // 主动释放SCO时忽略断开事件，避免误触发通话结束

    // 事件通道，用于SCO连接状态通知
    val eventChannel = Channel<Int>(Channel.CONFLATED)

    // 蓝牙SCO广播接收器
    private val scoReceiver = object : BroadcastReceiver() {
        // A null intent is ignored, and any exception is caught and logged, so a bad broadcast
        // cannot throw out of the receiver.
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                intent ?: return

                when (intent.action) {
                    AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                        // When the extra is missing, the ERROR default falls into the else branch
                        // below and is only logged.
                        val state = intent.getIntExtra(
                            AudioManager.EXTRA_SCO_AUDIO_STATE,
                            AudioManager.SCO_AUDIO_STATE_ERROR
                        )
                        Log.d("BluetoothScoManager", "SCO状态更新: state=$state, scoRequested=$isScoRequested, ${describeState()}")

                        when (state) {
                            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                                // CONNECTED is forwarded whether or not this manager requested
                                // SCO.
                                isScoConnected = true
                                eventChannel.trySend(AudioManager.SCO_AUDIO_STATE_CONNECTED)
                                Log.d("BluetoothScoManager", "蓝牙SCO连接已建立 - 语音通话可以开始")
                            }
                            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                                // isScoConnected is cleared on every disconnect, including ignored
                                // ones. The event is forwarded only when SCO was requested and is
                                // not being released by stopScoForCall; for example, a headset
                                // turned off mid-call sends DISCONNECTED while isScoRequested is
                                // true, and the consumer receives it.
                                isScoConnected = false
                                if (isStoppingScoForCall) {
                                    Log.d("BluetoothScoManager", "忽略主动释放蓝牙SCO产生的断开事件: ${describeState()}")
                                } else if (!isScoRequested) {
                                    // SCO未请求但仍收到断开事件，可能是系统广播，忽略
                                    Log.d("BluetoothScoManager", "忽略未请求SCO时的断开事件: ${describeState()}")
                                } else {
                                    eventChannel.trySend(AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                                    Log.d("BluetoothScoManager", "蓝牙SCO连接已断开 - 语音通话结束")
                                }
                            }
                            AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                                Log.d("BluetoothScoManager", "正在建立蓝牙SCO连接...")
                            }
                            else -> {
                                Log.d("BluetoothScoManager", "蓝牙SCO状态: $state")
                            }
                        }
                    }
                    // Plug events are only logged; ACTION_CONNECTION_STATE_CHANGED, which init
                    // also registers, has no branch and is ignored.
                    Intent.ACTION_HEADSET_PLUG -> {
                        val state = intent.getIntExtra("state", -1)
                        Log.d("BluetoothScoManager", "耳机插拔状态: $state")
                    }
                }
            } catch (e: Exception) {
                Log.e("BluetoothScoManager", "处理蓝牙SCO广播事件时出错", e)
            }
        }
    }

    // 蓝牙耳机服务监听器
    private val scoCallback = object : BluetoothProfile.ServiceListener {
        // Runs after getProfileProxy has accepted the request; the cast relies on the profile
        // check, and the device list is read only for logging, with any exception caught.
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            try {
                if (profile == BluetoothProfile.HEADSET) {
                    headset = proxy as BluetoothHeadset
                    Log.d("BluetoothScoManager", "蓝牙耳机服务已连接")

                    // 检查已连接的设备
                    proxy.connectedDevices?.let { devices ->
                        Log.d("BluetoothScoManager", "已连接的蓝牙设备数量: ${devices.size}")
                        devices.forEach { device ->
                            Log.d("BluetoothScoManager", "已连接设备: ${device.name} (${device.address})")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("BluetoothScoManager", "处理蓝牙耳机服务连接回调时出错", e)
            }
        }

        // With headset null, startScoForCall reports that no headset is connected.
        override fun onServiceDisconnected(profile: Int) {
            try {
                if (profile == BluetoothProfile.HEADSET) {
                    headset = null
                    Log.d("BluetoothScoManager", "蓝牙耳机服务已断开")
                }
            } catch (e: Exception) {
                Log.e("BluetoothScoManager", "处理蓝牙耳机服务断开回调时出错", e)
            }
        }
    }

    /**
     * 初始化蓝牙SCO连接
     * @return 是否初始化成功
     */
    fun init(): Boolean {
        // A repeated init returns true without registering the receiver a second time.
        if (isInitialized) {
            Log.i("BluetoothScoManager", "init skipped: already initialized ${describeState()}")
            return true
        }
        try {
            Log.d("BluetoothScoManager", "init called: ${describeState()}")
            // 注册蓝牙设备广播接收器
            val filter = IntentFilter().apply {
                addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            }

            context.registerReceiver(scoReceiver, filter, Context.RECEIVER_EXPORTED)

            // 获取蓝牙耳机服务代理
            val headsetProfile = BluetoothProfile.HEADSET
            // A true result only means the request was accepted; the proxy comes later through
            // scoCallback, so headset is usually still null on the lines below.
            if (bluetoothAdapter?.getProfileProxy(context, scoCallback, headsetProfile) == true) {
                Log.d("BluetoothScoManager", "已请求蓝牙耳机服务代理")

                // 检查是否有已连接的蓝牙设备
                val connectedDevices = headset?.connectedDevices
                // Both branches mark the manager initialized and return true: having no headset
                // now is not a failure, because startScoForCall checks the headset list again when
                // a call starts.
                val hasConnectedDevices = !connectedDevices.isNullOrEmpty()

                if (hasConnectedDevices) {
                    Log.d("BluetoothScoManager", "检测到已连接的蓝牙设备: ${connectedDevices?.size}")
                    isInitialized = true
                    return true
                } else {
                    Log.d("BluetoothScoManager", "未检测到已连接的蓝牙耳机，但仍作为可选音频路由保持初始化")
                    isInitialized = true
                    return true
                }
            } else {
                Log.e("BluetoothScoManager", "获取蓝牙耳机服务代理失败: ${describeState()}")
                // Unregistering on failure leaves the receiver free, so a later init can register
                // it again.
                unregisterScoReceiverQuietly()
                return false
            }
        } catch (e: Exception) {
            Log.e("BluetoothScoManager", "蓝牙SCO初始化失败: ${describeState()}", e)
            unregisterScoReceiverQuietly()
            return false
        }
    }

    /**
     * 销毁蓝牙管理器，清理资源
     */
    fun destroy() {
        // Does nothing unless init succeeded.
        if (!isInitialized) {
            Log.i("BluetoothScoManager", "destroy skipped: ${describeState()}")
            return
        }
        try {
            Log.d("BluetoothScoManager", "destroy called: ${describeState()}")
            unregisterScoReceiverQuietly()

            // An SCO route and MODE_IN_COMMUNICATION set by startScoForCall stay in place; only
            // stopScoForCall undoes them.
            Log.d("BluetoothScoManager", "destroy只清理监听和本地状态，不主动停止SCO或重置音频模式: ${describeState()}")

            // Releases the profile proxy; headset is then nulled, so describeState reports 0
            // connected headsets.
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, headset)
            headset = null

            // Clearing every flag returns the manager to its state before init, so init can run
            // again.
            isInitialized = false
            isScoRequested = false
            isScoConnected = false
            isStoppingScoForCall = false
            Log.d("BluetoothScoManager", "BluetoothScoManager清理完成: ${describeState()}")
        } catch (e: Exception) {
            Log.e("BluetoothScoManager", "BluetoothScoManager清理失败", e)
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that case only logs a warning, so the failure paths and destroy can all call this.
     */
    private fun unregisterScoReceiverQuietly() {
        try {
            context.unregisterReceiver(scoReceiver)
        } catch (e: IllegalArgumentException) {
            Log.w("BluetoothScoManager", "注销SCO广播接收器失败:接收器可能未注册")
        } catch (e: Exception) {
            Log.e("BluetoothScoManager", "注销SCO广播接收器出错", e)
        }
    }

    /**
     * Treats any active recording whose source is VOICE_COMMUNICATION, VOICE_RECOGNITION or
     * CAMCORDER as a call still using communication audio. If the query throws, it returns false
     * and cleanup goes ahead.
     */
    private fun hasActiveVoiceRecording(): Boolean {
        return try {
            val activeRecordings = audioManager.getActiveRecordingConfigurations()
            val voiceRecordings = activeRecordings.filter {
                it.clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION ||
                    it.clientAudioSource == MediaRecorder.AudioSource.VOICE_RECOGNITION ||
                    it.clientAudioSource == MediaRecorder.AudioSource.CAMCORDER
            }
            if (voiceRecordings.isNotEmpty()) {
                Log.w("BluetoothScoManager", "发现仍有通信录音活跃，按第三方通话保护处理: ${voiceRecordings.joinToString { it.toString() }}")
            } else {
                Log.i("BluetoothScoManager", "未发现第三方通信录音活跃: activeRecordings=${activeRecordings.joinToString { it.toString() }}")
            }
            voiceRecordings.isNotEmpty()
        } catch (e: Exception) {
            Log.w("BluetoothScoManager", "检查第三方通信录音状态失败，按未检测到处理: ${e.message}")
            false
        }
    }

    /**
     * Below API 31 this always returns true. From 31 on, it returns false while the communication
     * device is SCO or SCO is still on; stopScoCore calls it after clearing this app's device, so
     * an SCO route that is still active keeps the current mode.
     */
    private fun canResetAudioMode(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val communicationDevice = audioManager.communicationDevice
        val isBluetoothCommunicationActive = communicationDevice?.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
            audioManager.isBluetoothScoOn
        Log.i("BluetoothScoManager", "检查是否可重置音频模式: communicationDevice=${describeDevice(communicationDevice)}, isBluetoothCommunicationActive=$isBluetoothCommunicationActive, ${describeState()}")
        return !isBluetoothCommunicationActive
    }

    /**
     * 启动语音通话的蓝牙SCO连接
     * @return 是否成功启动SCO连接（不代表连接已完成）
     */
    suspend fun startScoForCall(): Boolean {
        // Returns true once routing has been requested; on API 31 and later that does not mean the
        // link is up, which is reported later as CONNECTED on eventChannel.
        Log.d("BluetoothScoManager", "startScoForCall called: ${describeState()}")
        // 检查服务状态
        if (!isInitialized) {
            Log.w("BluetoothScoManager", "BluetoothScoManager未初始化")
            return false
        }

        // 检查是否已经启动过SCO连接
        if (isScoRequested) {
            Log.i("BluetoothScoManager", "SCO连接已经请求过了")
            return true
        }

        try {
            // 检查是否有已连接的蓝牙设备
            val connectedDevices = headset?.connectedDevices
            // No headset, including the case where the proxy has not arrived yet, returns false
            // before the audio mode is touched.
            if (connectedDevices.isNullOrEmpty()) {
                Log.w("BluetoothScoManager", "没有连接的蓝牙耳机，跳过SCO连接")
                return false
            }

            // 丢弃通道中残留的SCO事件
            eventChannel.tryReceive()
            isStoppingScoForCall = false

            // 设置音频模式为通话模式
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            Log.i("BluetoothScoManager", "设置音频模式为通话模式: ${describeState()}")

            // startBluetoothSco returns no result, so it counts as routed here and is confirmed by
            // the polling below.
            val routed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                routeScoToCommunicationDevice()
            } else {
                audioManager.startBluetoothSco()
                true
            }

            if (!routed) {
                Log.e("BluetoothScoManager", "启动蓝牙HFP连接请求失败: ${describeState()}")
                audioManager.mode = AudioManager.MODE_NORMAL
                return false
            }
            // Set only after the request succeeds; until then the receiver drops DISCONNECTED
            // events.
            isScoRequested = true
            Log.d("BluetoothScoManager", "语音通话中 - 启动蓝牙HFP连接: ${describeState()}")

            // On API 31 and later this returns at once, without waiting for the broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.d("BluetoothScoManager", "Android 12+ setCommunicationDevice已成功，等待系统广播异步更新SCO状态: ${describeState()}")
                return true
            }

            // Android <= 11 仍保留 startBluetoothSco() 的等待逻辑。
            val isConnected = withTimeoutOrNull(5000) {
                @Suppress("DEPRECATION")
                var isConnected = false
                while (!isConnected) {
                    delay(100) // 每100ms检查一次
                    isConnected = audioManager.isBluetoothScoOn
                }
                isConnected
            }

            if (isConnected == true) {
                Log.d("BluetoothScoManager", "SCO连接成功确认: ${describeState()}")
                return true
            } else {
                Log.e("BluetoothScoManager", "启动SCO连接失败或超时: ${describeState()}")
                // isScoRequested is already true here, so stopScoForCall really runs and undoes
                // the SCO request and the mode.
                stopScoForCall()
                return false
            }
        } catch (e: Exception) {
            Log.e("BluetoothScoManager", "启动SCO连接失败: ${describeState()}", e)
            // After an exception the request flag is cleared, so a later startScoForCall tries
            // again instead of returning early.
            isScoRequested = false
            return false
        }
    }

    /**
     * Used only in log messages; connectedHeadsetCount is -1 when reading the proxy's devices
     * threw and 0 when there is no proxy.
     */
    fun describeState(): String {
        val connectedDeviceCount = try {
            headset?.connectedDevices?.size ?: 0
        } catch (e: Exception) {
            -1
        }
        return "isInitialized=$isInitialized, isScoRequested=$isScoRequested, " +
            "isScoConnected=$isScoConnected, isStoppingScoForCall=$isStoppingScoForCall, " +
            "audioMode=${audioManager.mode}, communicationDevice=${describeDevice(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager.communicationDevice else null)}, " +
            "isBluetoothScoOn=${audioManager.isBluetoothScoOn}, isSpeakerphoneOn=${audioManager.isSpeakerphoneOn}, " +
            "isBluetoothA2dpOn=${audioManager.isBluetoothA2dpOn}, connectedHeadsetCount=$connectedDeviceCount"
    }

    /**
     * Picks the first output device of type TYPE_BLUETOOTH_SCO. If none is listed, it returns
     * false, and startScoForCall then restores MODE_NORMAL.
     */
    private fun routeScoToCommunicationDevice(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        val bluetoothScoDevice = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
        if (bluetoothScoDevice == null) {
            Log.w("BluetoothScoManager", "未找到蓝牙SCO输出设备，无法设置通信设备: ${describeState()}")
            return false
        }
        val success = audioManager.setCommunicationDevice(bluetoothScoDevice)
        Log.d("BluetoothScoManager", "设置蓝牙SCO为本应用通信设备: result=$success, device=${describeDevice(bluetoothScoDevice)}, ${describeState()}")
        return success
    }

    /**
     * Missing names are shown as unknown and missing addresses as empty.
     */
    private fun describeDevice(device: AudioDeviceInfo?): String {
        if (device == null) return "null"
        return "type=${device.type}, name=${device.productName ?: "unknown"}, address=${device.address ?: ""}"
    }

    /**
     * 停止语音通话的蓝牙SCO连接
     * @return 是否成功停止连接
     */
    suspend fun stopScoForCall(): Boolean {
        // Returns true when there is nothing to stop, either because init has not run or because
        // SCO was never requested.
        Log.d("BluetoothScoManager", "stopScoForCall called: ${describeState()}")
        if (!isInitialized) {
            Log.w("BluetoothScoManager", "BluetoothScoManager未初始化")
            return true
        }

        // 检查是否需要停止SCO连接
        @Suppress("KotlinConstantConditions")
        if (!isScoRequested) {
            Log.i("BluetoothScoManager", "SCO连接未请求过，无需停止")
            return true
        }

        // Marks the release so the receiver drops the disconnect it causes; the finally block
        // resets the flag even if stopScoCore throws.
        isStoppingScoForCall = true
        return try {
            stopScoCore()
        } finally {
            isStoppingScoForCall = false
        }
    }

    private fun stopScoCore(): Boolean {
        return try {
            Log.d("BluetoothScoManager", "通话结束 - 停止蓝牙HFP连接，恢复媒体模式: ${describeState()}")

            // While another call's recording is active, the route and the mode are left unchanged;
            // only the local request flag is cleared, and the method reports success.
            if (hasActiveVoiceRecording()) {
                Log.w("BluetoothScoManager", "检测到第三方语音通话仍在使用通信录音，跳过清理蓝牙SCO/通信路由，仅清理ExampleApp本地状态: ${describeState()}")
                isScoRequested = false
                return true
            }

            // 停止SCO连接
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Undoes the setCommunicationDevice made in routeScoToCommunicationDevice.
                audioManager.clearCommunicationDevice()
                Log.i("BluetoothScoManager", "已清除本应用通信设备: ${describeState()}")
            } else {
                @Suppress("DEPRECATION")
                audioManager.stopBluetoothSco()
                Log.i("BluetoothScoManager", "已调用stopBluetoothSco: ${describeState()}")

                // 确保SCO连接已关闭
                @Suppress("DEPRECATION")
                if (audioManager.isBluetoothScoOn) {
                    @Suppress("DEPRECATION")
                    audioManager.stopBluetoothSco() // 再次尝试
                    Log.i("BluetoothScoManager", "再次尝试关闭SCO连接: ${describeState()}")
                }
            }

            // 重置音频模式为正常模式
            if (canResetAudioMode()) {
                audioManager.mode = AudioManager.MODE_NORMAL
                Log.i("BluetoothScoManager", "重置音频模式为NORMAL，恢复媒体控制: ${describeState()}")
            } else {
                Log.w("BluetoothScoManager", "检测到仍有蓝牙通信设备活跃，跳过MODE_NORMAL以避免影响第三方通话: ${describeState()}")
            }

            // 确保蓝牙A2DP音频通道正常工作
            if (audioManager.isBluetoothA2dpOn) {
                Log.i("BluetoothScoManager", "蓝牙A2DP音频路由正常: ${describeState()}")
            }

            // 更新状态
            isScoRequested = false

            Log.i("BluetoothScoManager", "stopScoForCall finished: ${describeState()}")
            true
        } catch (e: Exception) {
            Log.e("BluetoothScoManager", "停止SCO连接失败: ${describeState()}", e)
            // The flag is also cleared on failure, so the next startScoForCall starts a fresh
            // request, while this call returns false.
            isScoRequested = false // 重置状态，避免重复尝试
            false
        }
    }
}
