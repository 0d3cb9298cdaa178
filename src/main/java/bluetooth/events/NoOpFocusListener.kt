package bluetooth.events

import android.media.AudioManager

/** The listener that the older abandonAudioFocus is handed; it ignores every change. */
class NoOpFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
    }
}
