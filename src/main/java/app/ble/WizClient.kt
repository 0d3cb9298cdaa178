/*
 * Exposes the watch's operations to DeviceWatchPlugin through the manager that the base class
 * holds. Every plugin call goes through helper, which passes the plugin a MethodChannel.Result and
 * suspends until it answers. Commands return that answer as a Boolean. Queries first register a
 * waiter in the companion's shared map, then send, then suspend until onEvent delivers the
 * matching device_watch event. Both throw IllegalStateException when manager.checkBusy() is true,
 * and because the waiter map is shared, one event answers every query waiting on its type.
 */
package app.ble

import android.content.Context
import app.bluetooth4.BluetoothStateReceiver
import com.lormeza.syncservice.sdk.property.WizSwitchState
import com.valtenix.device_watch.DeviceWatchPlugin
import com.valtenix.device_watch.FindDeviceStarter
import com.valtenix.device_watch.SportSettingsSetter
import com.valtenix.device_watch.StopFindDeviceAction
import com.valtenix.device_watch.SyncDeviceTimeAction
import com.valtenix.device_watch.UnbindDeviceAction
import com.valtenix.device_watch.WatchFaceSetter
import com.valtenix.device_watch.WeatherSetter
import com.valtenix.device_watch.WeatherSwitchSetter
import com.valtenix.device_watch.getAllWatchFaceList
import com.valtenix.device_watch.getAppNotificationSwitchList
import com.valtenix.device_watch.getBatteryInfo
import com.valtenix.device_watch.getCurrentWatchFace
import com.valtenix.device_watch.getDailyActivityData
import com.valtenix.device_watch.getDeviceInfo
import com.valtenix.device_watch.getFirmwareUpgradeCondition
import com.valtenix.device_watch.getFreeSpace
import com.valtenix.device_watch.getHeartRateSettings
import com.valtenix.device_watch.getHistoryHeartRateData
import com.valtenix.device_watch.getIncomingCallReminderSwitch
import com.valtenix.device_watch.getLockScreenGestureSettings
import com.valtenix.device_watch.getNotificationSwitch
import com.valtenix.device_watch.getSportData
import com.valtenix.device_watch.getSportSettings
import com.valtenix.device_watch.getSubDeviceInfo
import com.valtenix.device_watch.getTodayHeartRateData
import com.valtenix.device_watch.getWeatherSwitch
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The watch API that DeviceWatchPlugin calls: the relay's connect, scan, OTA and download jobs, and
 * each watch command through the plugin's command helper for it. A query suspends until the watch's
 * reply arrives as its device_watch event (or REPLY_TIMEOUT_MS passes) and answers with the event's
 * data; a command refused while the watch is unbound or busy fails.
 */
class WizClient : WizCallbackRelay() {

    /** The helpers' names for the manager. */
    val instance: WizManager get() = manager
    val otaCore: WizManager get() = manager

    /**
     * Returns whatever disconnectBleDevice2 returns, unlike disconnectDevice, which always answers
     * true.
     */
    fun disconnect() = disconnectBleDevice2()

    /** The lock-screen gesture settings as the watch reports them (it sends only the switch). */
    class LockScreenGestureSettings(val isSwitchOn: Boolean, val modeGesture: WizSwitchState, val timeOut: Int)

    /**
     * Only sendWatchFaceFile builds this, with code 0 or 1.
     */
    class FileTransferResponse(val code: Int)

    /** The plugin's initialize helper: init on the application, then the plugin's reporters wired in. */
    suspend fun initialize(): Boolean = helper { p, r -> com.valtenix.device_watch.initialize(p, r) } == true

    /** Registers the reconnect receiver where init did not get to it. */
    fun registerReceiver(context: Context) {
        // backoff holds the receiver registered below, so while it is non-null a repeated call
        // registers nothing.
        if (manager.backoff != null) return
        // The application context is stored and used for registration instead of the caller's, so
        // the registration is not tied to a short-lived component.
        manager.context = context.applicationContext
        val receiver = BluetoothStateReceiver(manager, manager.context)
        manager.backoff = receiver
        manager.context.registerReceiver(receiver, BluetoothStateReceiver.FILTER)
    }

    /** Starts (or extends) the LE scan; the devices found so far, the rest come as deviceFound events. */
    fun scanDevices(): List<Any?> {
        startScan()
        // The list is copied, so the caller's snapshot does not change as later scan results reach
        // manager.scannedDevices.
        return ArrayList(manager.scannedDevices)
    }

    fun stopScan(): Boolean {
        manager.stopScan()
        return true
    }

    /**
     * This is true only when connectBleDevice2 returns Boolean true; null or any other value gives
     * false.
     */
    fun connectDevice(mac: String): Boolean = connectBleDevice2(mac) == true

    fun disconnectDevice(): Boolean {
        disconnectBleDevice2()
        return true
    }

    /**
     * Here the manager reports success as 0, so 0 becomes true and any other code false; startOTA
     * follows the same rule.
     */
    fun connectSubDevice(id: String): Boolean = manager.connectSubDevice2(id) == 0

    fun startOTA(path: String): Boolean = manager.requestOta2(path) == 0

    /**
     * Returns 1 when busy. Otherwise it sends the protocol command and returns 0 at once, without
     * waiting for the watch's answer.
     */
    fun getFirmwareUpgradeCondition(): Int = if (manager.checkBusy()) 1 else {
        app.bluetooth.TransferHelper.sendCommand(1, 9, 0, null)
        0
    }

    /**
     * Each query names the event type that carries its reply, and the first event of that type
     * after registration answers it, whatever its contents.
     */
    suspend fun getBatteryInfo() = query("batteryChanged") { p, r -> p.getBatteryInfo(r) }
    suspend fun getDeviceInfo() = query("deviceInfoReceived") { p, r -> p.getDeviceInfo(r) }
    suspend fun getSubDeviceInfo() = query("subDeviceInfoReceived") { p, r -> p.getSubDeviceInfo(r) }
    /**
     * Only the freeSpace entry is returned, and it is null when the reply lacks it.
     */
    suspend fun getFreeSpace() = query("watchFaceFreeSpaceReceived") { p, r -> p.getFreeSpace(r) }["freeSpace"]
    suspend fun getHeartRateSettings() = query("heartRateSettingsReceived") { p, r -> p.getHeartRateSettings(r) }
    /**
     * This and getHistoryHeartRateData wait on the same event type, so if both run at once, one
     * reply answers both.
     */
    suspend fun getTodayHeartRateData(receivedCount: Int) =
        items(query("heartRateDataReceived") { p, r -> p.getTodayHeartRateData(receivedCount, r) }, "heartRateItems")
    /**
     * The whole reply map is wrapped as a one-element list instead of being read by key.
     */
    suspend fun getHistoryHeartRateData() = listOf(query("heartRateDataReceived") { p, r -> p.getHistoryHeartRateData(r) })
    suspend fun getSportData() = items(query("sportDataReceived") { p, r -> p.getSportData(r) }, "sportItems")
    suspend fun getDailyActivityData() = listOf(query("dailyActivityDataReceived") { p, r -> p.getDailyActivityData(r) })
    suspend fun getSportSettings() = query("sportSettingsReceived") { p, r -> p.getSportSettings(r) }
    suspend fun getNotificationSwitch() = query("notificationMainSwitchReceived") { p, r -> p.getNotificationSwitch(r) }
    suspend fun getAppNotificationSwitchList() =
        items(query("appNotificationSwitchListReceived") { p, r -> p.getAppNotificationSwitchList(r) }, "switchList")
    /**
     * The two-argument call resolves to the imported top-level getWeatherSwitch, not to this
     * method; getAllWatchFaceList below works the same way.
     */
    suspend fun getWeatherSwitch() = query("weatherSwitchReceived") { p, r -> getWeatherSwitch(p, r) }
    suspend fun getIncomingCallReminderSwitch() = query("incomingCallReminderSwitch") { p, r -> p.getIncomingCallReminderSwitch(r) }
    suspend fun getAllWatchFaceList() = items(query("allWatchFaceListReceived") { p, r -> getAllWatchFaceList(p, r) }, "watchFaceList")
    suspend fun getCurrentWatchFace() = query("currentWatchFaceReceived") { p, r -> p.getCurrentWatchFace(r) }

    suspend fun getLockScreenGestureSettings(): LockScreenGestureSettings {
        val data = query("screenOffGestureSettingsReceived") { p, r -> p.getLockScreenGestureSettings(r) }
        // Only Boolean true counts as on, so a missing or non-Boolean enabled reads as off; the
        // mode mirrors the switch and timeOut is fixed at 0.
        val on = data["enabled"] == true
        return LockScreenGestureSettings(on, if (on) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF, 0)
    }

    suspend fun syncDeviceTime() = command { p, r -> SyncDeviceTimeAction(p, r).run() }
    suspend fun unbindDevice() = command { p, r -> UnbindDeviceAction(p, r).run() }
    suspend fun startFindDevice() = command { p, r -> FindDeviceStarter(p, r).run() }
    suspend fun stopFindDevice() = command { p, r -> StopFindDeviceAction(p, r).run() }
    suspend fun setHeartRateSettings(autoMeasure: Boolean, heartRateWarning: Boolean, warningMaxLevel: Int, warningMinLevel: Int) =
        command { p, r -> com.valtenix.device_watch.setHeartRateSettings(p, autoMeasure, heartRateWarning, warningMaxLevel, warningMinLevel, r) }
    suspend fun setSportSettings(hrWarning: Boolean, hrWarningValue: Int) = command { p, r -> SportSettingsSetter(hrWarning, hrWarningValue, p, r).run() }
    /**
     * The cast checks only that args is a Map; its entries pass to WeatherSetter unchecked, and
     * the list cast below is treated the same way.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun setWeather(args: Map<String, Any?>) = command { p, r -> WeatherSetter(args as Map<String, Any>, p, r).run() }
    suspend fun setNotificationSwitch(enabled: Boolean) = command { p, r -> com.valtenix.device_watch.setNotificationSwitch(p, enabled, r) }
    @Suppress("UNCHECKED_CAST")
    suspend fun setAppNotificationSwitchList(switchList: List<*>) =
        command { p, r -> com.valtenix.device_watch.setAppNotificationSwitchList(p, switchList as List<Map<String, Any>>, r) }
    suspend fun setWeatherSwitch(enabled: Boolean) = command { p, r -> WeatherSwitchSetter(enabled, p, r).run() }
    suspend fun setIncomingCallReminderSwitch(enabled: Boolean) =
        command { p, r -> com.valtenix.device_watch.setIncomingCallReminderSwitch(p, enabled, r) }
    suspend fun setCurrentWatchFace(watchId: Int) = command { p, r -> com.valtenix.device_watch.setCurrentWatchFace(p, watchId, r) }
    suspend fun deleteWatchFace(watchId: Int) = command { p, r -> com.valtenix.device_watch.deleteWatchFace(p, watchId, r) }
    suspend fun setLockScreenGestureSwitch(enabled: Boolean) =
        command { p, r -> com.valtenix.device_watch.setLockScreenGestureSwitch(p, enabled, r) }
    /**
     * The plugin argument is ignored, but helper still throws when no DeviceWatchPlugin instance
     * is attached.
     */
    suspend fun setWatchFace(faceData: ByteArray) = command { _, r -> WatchFaceSetter(faceData, r).run() }
    suspend fun interruptFirmwareUpgrade() = command { p, r -> com.valtenix.device_watch.interruptFirmwareUpgrade(p, r) }
    // Not through command: checkBusy refuses while a file is being sent, the one time an interrupt is for.
    suspend fun interruptWatchFaceFileSending(path: String) =
        helper { p, r -> com.valtenix.device_watch.interruptWatchFaceFileSending(path, p, r) } == true
    /** Issues the OTA version query (true once sent); the answer comes as the "otaNetwork" event "checkVersionResult". */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkFirmwareNewVersion(param: Map<String, Any?>): Boolean =
        helper { p, r -> com.valtenix.device_watch.checkFirmwareNewVersion(p, param as Map<String, Any>, r) } == true

    /** Sends the watch face file; code 0 once the transfer has started, 1 while the watch is unbound or busy. */
    fun sendWatchFaceFile(path: String): FileTransferResponse {
        // The refusal is a code here, not an exception as in command.
        if (manager.checkBusy()) return FileTransferResponse(1)
        // The method returns once the send has started; the transfer's outcome is not awaited.
        app.bluetooth.TransferService.sendFile(1, path)
        return FileTransferResponse(0)
    }

    /** Downloads the firmware and answers with the download result event's data. */
    suspend fun downloadFirmwarePackage(url: String, md5: String): Map<String, Any?> =
        awaitEvent("otaNetwork", { it["action"] == "downloadResult" }, DOWNLOAD_TIMEOUT_MS) {
            // No busy check is made here. The waiter takes only otaNetwork events whose action is
            // downloadResult, so otaNetwork events with other actions pass by. The helper's own
            // result is discarded.
            helper { p, r -> com.valtenix.device_watch.downloadFirmwarePackage(p, url, md5, r) }
        }

    private suspend fun command(run: (DeviceWatchPlugin, MethodChannel.Result) -> Unit): Boolean {
        // The refusal comes before any plugin call, so a busy watch never receives the command.
        if (manager.checkBusy()) throw IllegalStateException("watch not bound or busy")
        // Success values that are not Boolean true, such as null or 1, give false.
        return helper(run) == true
    }

    private suspend fun query(event: String, run: (DeviceWatchPlugin, MethodChannel.Result) -> Unit): Map<String, Any?> {
        // This check runs before the waiter is registered, so a refused query leaves nothing in
        // the waiter map.
        if (manager.checkBusy()) throw IllegalStateException("watch not bound or busy")
        return awaitEvent(event, { true }, REPLY_TIMEOUT_MS) { helper(run) }
    }

    /**
     * A missing key, or a value that is not a List, gives an empty list instead of failing.
     */
    private fun items(data: Map<String, Any?>, key: String): List<Any?> = data[key] as? List<Any?> ?: emptyList()

    /** Runs a command helper with a result that this call answers from. */
    private suspend fun helper(run: (DeviceWatchPlugin, MethodChannel.Result) -> Unit): Any? {
        // The plugin is looked up on each call, so a plugin detached later makes the next call
        // fail with this message.
        val plugin = DeviceWatchPlugin.instance ?: throw IllegalStateException("device_watch is not attached")
        // Whichever Result method the helper calls first completes the deferred; later calls leave
        // it unchanged.
        val answer = CompletableDeferred<Any?>()
        run(plugin, object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer.complete(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // The code and message form the exception text, e.g. code "E2" and message
                // "timeout" give "E2: timeout"; the details are dropped.
                answer.completeExceptionally(IllegalStateException("$errorCode: $errorMessage"))
            }

            override fun notImplemented() {
                answer.completeExceptionally(UnsupportedOperationException())
            }
        })
        // No timeout applies here, so a helper that never calls the Result leaves this suspended.
        return answer.await()
    }

    private suspend fun awaitEvent(
        event: String,
        accept: (Map<String, Any?>) -> Boolean,
        timeoutMs: Long,
        send: suspend () -> Unit,
    ): Map<String, Any?> {
        val waiter = Waiter(accept)
        // The waiter is registered before send runs, so a reply that arrives while the command is
        // still being sent still finds it.
        waiters.computeIfAbsent(event) { CopyOnWriteArrayList() }.add(waiter)
        try {
            send()
            // The timeout starts only after send returns, so it bounds just the wait for the
            // event; on expiry withTimeout throws TimeoutCancellationException.
            return withTimeout(timeoutMs) { waiter.reply.await() }
        } finally {
            // This runs on reply, timeout, send failure or cancellation. The per-event list stays
            // in the map, possibly empty.
            waiters[event]?.remove(waiter)
        }
    }

    private class Waiter(val accept: (Map<String, Any?>) -> Boolean) {
        val reply = CompletableDeferred<Map<String, Any?>>()
    }

    companion object {
        /**
         * A query's reply wait is 10 s and a download's is 2 min, both counted from when send
         * returns.
         */
        const val REPLY_TIMEOUT_MS = 10_000L
        const val DOWNLOAD_TIMEOUT_MS = 120_000L

        /**
         * Keyed by event type and shared by every WizClient, since onEvent is static. The
         * copy-on-write lists let onEvent iterate while waiters add and remove themselves.
         */
        private val waiters = ConcurrentHashMap<String, CopyOnWriteArrayList<Waiter>>()

        /** Each device_watch event goes past here, so a query waiting for it gets its data. */
        @JvmStatic
        fun onEvent(type: String, data: Map<String, Any?>) {
            // Every waiter on this type whose accept passes gets the same data. Completing an
            // already completed reply has no effect, so a second event does not replace the first.
            waiters[type]?.forEach { if (it.accept(data)) it.reply.complete(data) }
        }
    }
}
