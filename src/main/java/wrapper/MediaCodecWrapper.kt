package wrapper

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Where a recording's encoded audio goes: a container file or a byte stream. */
interface MediaCodecWrapper {
    /** Whether the output is a byte stream ([encodeToBytes]) rather than a file ([writeSampleData]). */
    fun isByteOutput(): Boolean

    /** One encoded frame as the stream's bytes. */
    fun encodeToBytes(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray

    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo)

    /** Adds the track of [format]; its index. */
    fun addTrack(format: MediaFormat): Int

    fun start()

    fun stop()
}
