package app.audio

import android.media.AudioDeviceInfo

/** What ScoAudioReceiver's sets hold: the input devices that AudioDeviceCallbackListener kind 2 tracks. */
typealias ScoStateListener = AudioDeviceInfo
