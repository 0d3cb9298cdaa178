/*
 * Receives Bluetooth SCO audio state broadcasts from AudioManager, and the filter field holds the
 * single action to register this receiver with. onReceive first reports each broadcast to the
 * analytics helper, then branches on the SCO state extra. scoConnected, pendingListeners and
 * listener are stored here, but onReceive does not change any of them.
 */
package app.audio

import ai.calvalia.friend.audio.AudioDeviceCallbackListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class ScoAudioReceiver(val context: Context) : BroadcastReceiver() {
    val filter = IntentFilter().apply {
        addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
    }
    /**
     * Resolved once at construction, so the context passed in must already be able to supply
     * system services.
     */
    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val listeners = HashSet<ScoStateListener>()
    val pendingListeners = HashSet<ScoStateListener>()

    var scoConnected = false

    var listener: AudioDeviceCallbackListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // A missing extra yields -1, which matches no branch, as does any state other than the
        // three listed, so such broadcasts end after the analytics call.
        when (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)) {
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                // listeners are walked but get no callback here
                for (listener in listeners) {
                }
            }
            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                // listeners are walked but get no callback here
                for (listener in listeners) {
                }
            }
            AudioManager.SCO_AUDIO_STATE_CONNECTING -> Unit
        }
    }
}
