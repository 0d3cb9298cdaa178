package media

import extractor.ExtractorInput
import extractor.SeekMap

/** A stream's seeking: its seek map, the time elapsed, the duration an input gives (-1 unknown). */
interface Seeker {
    fun createTimeSource(): SeekMap

    fun onElapsed(time: Long)

    fun getDurationMillis(input: ExtractorInput?): Long
}
