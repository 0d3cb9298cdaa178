package sizes

/** Picks output sizes for a camera (by id) and stream format. */
class OutputSizeFilter(@JvmField val cameraId: String, @JvmField val format: Int)
