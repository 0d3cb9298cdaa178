package callback

/** A write buffer's reload callback, by kind (7: the OTA buffer). */
class BufferCallback(@JvmField val kind: Int)
