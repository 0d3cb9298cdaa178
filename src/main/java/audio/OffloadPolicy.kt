package audio

/** When the audio sink may hand playback to the hardware (offload). */
class OffloadPolicy(@JvmField val mode: Int) {
    companion object {
        /** Offload off. */
        @JvmField val DEFAULT = OffloadPolicy(0)
    }
}
