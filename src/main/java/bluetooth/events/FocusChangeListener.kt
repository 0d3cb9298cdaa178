package bluetooth.events

import ai.calvalia.friend.bluetooth.service.BluetoothService
import android.media.AudioManager
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * BluetoothService's audio focus listener: kind 0 is set on its focus request (API 26+), kind 1
 * is passed to the older requestAudioFocus. Each change is logged.
 */
class FocusChangeListener(val service: BluetoothService, val kind: Int) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        AppLog.info("BluetoothService", "Audio focus changed: $focusChange (kind $kind)")
    }
}
