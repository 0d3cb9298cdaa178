package bandwidth

import android.content.Context

/** Hears network type changes for its bandwidth [meter]. */
class NetworkTypeListener(@JvmField val meter: Meter)

/**
 * A bandwidth meter: the network type it estimates for, the country that picks its initial
 * estimates, and the samples of the transfers it has seen.
 */
class Meter(@JvmField val context: Context?, @JvmField val resetOnTypeChange: Boolean) {
    @JvmField var networkType = 0
    @JvmField var countryCode: String? = null
    @JvmField var bitrateEstimate = 0L
    @JvmField var transferCount = 0
    @JvmField var sampleStartMs = 0L
    @JvmField var sampleBytes = 0L
    @JvmField var totalBytes = 0L
    @JvmField var totalTimeMs = 0L
    @JvmField val sampleWindow = SampleWindow()
    @JvmField val reports = ArrayList<LongArray>()

    /** The initial bitrate estimate (bits per second) for a network type: wifi 6 Mbit/s, ethernet 10, cellular 1, else 1. */
    fun estimateFor(networkType: Int): Long = when (networkType) {
        2 -> 6_000_000L
        7 -> 10_000_000L
        else -> 1_000_000L
    }

    /** Records a sample: how long it took, the bytes moved and the estimate then. */
    fun reportSample(elapsedMs: Int, bytes: Long, bitrate: Long) {
        reports.add(longArrayOf(elapsedMs.toLong(), bytes, bitrate))
    }
}
