package bandwidth

/** The bitrate samples of a sliding window, each weighted; sortOrder -1 means unsorted. */
class SampleWindow {
    @JvmField val samples = ArrayList<LongArray>()
    @JvmField var sortOrder = -1
    @JvmField var nextIndex = 0
    @JvmField var weightSum = 0
}
