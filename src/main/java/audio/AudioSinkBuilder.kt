/*
 * Mutable holder of an audio sink's settings; each field starts null or false and is filled in by
 * whoever configures the sink.
 */
package audio

import android.content.Context
import processing.AudioProcessor

/** The audio sink's settings; built marks it used. */
class AudioSinkBuilder(@JvmField val context: Context) {
    /**
     * Starts false and is set once these settings have been used.
     */
    @JvmField var built = false
    @JvmField var processors: List<AudioProcessor>? = null
    @JvmField var capabilitiesProvider: AudioCapabilitiesProvider? = null
    @JvmField var capabilitySource: Any? = null
    @JvmField var offloadPolicy: OffloadPolicy? = null
    @JvmField var device: AudioDevice? = null
}
