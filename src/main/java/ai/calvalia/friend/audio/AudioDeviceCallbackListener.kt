/*
 * Routes AudioManager device add and remove callbacks to one owner, chosen by the kind given at
 * construction: 0 feeds an AudioRouteManager, 1 a MediaChangeNotifier, 2 a ScoAudioReceiver, and
 * any other value a k0_2. The target is held as Any and cast on every callback, so kind and target
 * type must agree or a ClassCastException is thrown. For each kind the add and remove paths mirror
 * each other, so the owner's state follows the system's device list in both directions.
 */
package ai.calvalia.friend.audio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import com.alibaba.fastjson2.reader.k0_2
import com.google.android.gms.internal.mlkit_vision_common.d0_2
import io.reactivex.rxjava3.exceptions.AppLog
import media.AudioOutputCapabilities
import app.tasks2.MediaChangeNotifier
import playback.PlaybackAttributes
import app.audio.ScoAudioReceiver
import util.RtspConstants

/**
 * kind picks the branch in both overrides and target is the object those branches update; neither
 * can change after construction.
 */
class AudioDeviceCallbackListener(
    private val target: Any,
    private val kind: Int
) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        when (kind) {
            0 -> {
                val audioRouteManager = target as AudioRouteManager
                AppLog.info(
                    "AudioRouteManager",
                    "\u97f3\u9891\u8bbe\u5907\u5df2\u6dfb\u52a0: ${addedDevices.size} \u4e2a\u8bbe\u5907"
                )
                // Each added device is passed to AppLog.info with its product name and a readable type
                // name from getDeviceTypeName, before the whole batch is handed on.
                for (info in addedDevices) {
                    val productName = info.productName
                    val typeName = AudioRouteManager.getDeviceTypeName(info.type)
                    AppLog.info(
                        "AudioRouteManager",
                        "\u6dfb\u52a0\u7684\u8bbe\u5907: $productName, \u7c7b\u578b: $typeName"
                    )
                }
                // The reason string lets the route manager tell additions from removals, and the
                // array is copied into a list for it.
                AudioRouteManager.logAndNotifyChange(
                    audioRouteManager,
                    "devices_added",
                    addedDevices.toList()
                )
            }

            1 -> {
                val mediaChangeNotifier = target as MediaChangeNotifier
                // No device list is kept for this kind: capabilities are recomputed from the
                // current context, notifyChannel and audioUri, so a new device matters only
                // through what resolve makes of those values.
                mediaChangeNotifier.setFeature(
                    AudioOutputCapabilities.resolve(
                        mediaChangeNotifier.context,
                        mediaChangeNotifier.notifyChannel as PlaybackAttributes?,
                        mediaChangeNotifier.audioUri as AudioDeviceInfo?
                    )
                )
            }

            2 -> {
                val scoAudioReceiver = target as ScoAudioReceiver
                // Only input devices are tracked; telephony (18), remote submix (25) and echo reference (28) are skipped
                scoAudioReceiver.pendingListeners.addAll(
                    addedDevices.filter { it.isSource && it.type != 18 && it.type != 25 && it.type != 28 }
                )
                // Bring up SCO as soon as a Bluetooth SCO input is available
                if (scoAudioReceiver.pendingListeners.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }) {
                    // SCO is started only when the platform reports it usable outside a call and
                    // it is not already on, so a second SCO input does not restart it.
                    val audioManager = scoAudioReceiver.audioManager
                    if (audioManager.isBluetoothScoAvailableOffCall && !audioManager.isBluetoothScoOn) {
                        audioManager.startBluetoothSco()
                    }
                }
            }

            else -> {
                (target as k0_2).k(
                    "onAudioDevicesAdded",
                    addedDevices.map { d0_2.c(it) })
            }
        }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        when (kind) {
            0 -> {
                val audioRouteManager = target as AudioRouteManager
                AppLog.info(
                    "AudioRouteManager",
                    "\u97f3\u9891\u8bbe\u5907\u5df2\u79fb\u9664: ${removedDevices.size} \u4e2a\u8bbe\u5907"
                )
                for (info in removedDevices) {
                    val productName = info.productName
                    val typeName = AudioRouteManager.getDeviceTypeName(info.type)
                    AppLog.info(
                        "AudioRouteManager",
                        "\u79fb\u9664\u7684\u8bbe\u5907: $productName, \u7c7b\u578b: $typeName"
                    )
                }
                AudioRouteManager.logAndNotifyChange(
                    audioRouteManager,
                    "devices_removed",
                    removedDevices.toList()
                )
            }

            1 -> {
                val mediaChangeNotifier = target as MediaChangeNotifier
                // If the device held in audioUri was among those removed, it is cleared first, so
                // resolve runs with null rather than a device that no longer exists.
                if (RtspConstants.containsDevice(removedDevices, mediaChangeNotifier.audioUri as AudioDeviceInfo?)) {
                    mediaChangeNotifier.audioUri = null
                }
                mediaChangeNotifier.setFeature(
                    AudioOutputCapabilities.resolve(
                        mediaChangeNotifier.context,
                        mediaChangeNotifier.notifyChannel as PlaybackAttributes?,
                        mediaChangeNotifier.audioUri as AudioDeviceInfo?
                    )
                )
            }

            2 -> {
                val scoAudioReceiver = target as ScoAudioReceiver
                // Uses the same filter as the add path, so exactly the devices that were added are
                // dropped; matching relies on AudioDeviceInfo equality.
                scoAudioReceiver.pendingListeners.removeAll(
                    removedDevices.filter { it.isSource && it.type != 18 && it.type != 25 && it.type != 28 }.toSet()
                )
                // Keep SCO running while any Bluetooth SCO input remains
                if (scoAudioReceiver.pendingListeners.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }) {
                    return
                }
                // Reached only when no Bluetooth SCO input is left. For example, unplugging the
                // last SCO headset mic leaves no SCO entry, so stopBluetoothSco runs if SCO is
                // currently on.
                val audioManager = scoAudioReceiver.audioManager
                if (audioManager.isBluetoothScoOn) {
                    audioManager.stopBluetoothSco()
                }
            }

            else -> {
                // Same conversion as the add path, written as a loop: each device goes through
                // d0_2.c, and the list goes to k0_2.k under the callback's name.
                val methodTarget = target as k0_2
                val list = ArrayList<Any?>(removedDevices.size)
                for (audioDeviceInfo in removedDevices) {
                    list.add(d0_2.c(audioDeviceInfo))
                }
                methodTarget.k("onAudioDevicesRemoved", list)
            }
        }
    }
}
