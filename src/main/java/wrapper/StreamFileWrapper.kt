package wrapper

/** Writes the encoded audio into a container file at path. */
class StreamFileWrapper(val path: String, val isAudio: Boolean, val outputFormat: Int) : MediaCodecWrapper
