package extractor

/** A stream that can only be read from its start. */
class UnseekableSeekMap(private val durationUs: Long) : SeekMap {
    override fun isSeekable(): Boolean = false

    override fun getDurationUs(): Long = durationUs
}
