package extractor

/** Where a stream can be sought to, and how long it lasts in microseconds (C.TIME_UNSET when unknown). */
interface SeekMap {
    fun isSeekable(): Boolean

    fun getDurationUs(): Long
}
