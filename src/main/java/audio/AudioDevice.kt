package audio

import android.media.AudioDeviceInfo

/** The output device the audio sink routes to, when one is chosen. */
class AudioDevice(@JvmField val info: AudioDeviceInfo?)
