package plugins

import androidx.media3.common.text.Cue

/** A function chosen by kind; kind 6 turns a cue into the bundle that is marshalled for it. */
class DeviceWatchPlugin(@JvmField val kind: Int) {
    fun apply(item: Any?): Any? = when (kind) {
        6 -> (item as Cue).toSerializableBundle()
        else -> throw IllegalStateException("kind $kind")
    }
}
