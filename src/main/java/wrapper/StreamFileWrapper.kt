/*
 * Passes encoded samples straight to a MediaMuxer that writes the file at path. encodeToBytes
 * throws, so callers go through addTrack, start, writeSampleData and stop.
 */
package wrapper

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/** Writes the encoded audio into a container file at path (a MediaMuxer of outputFormat). */
class StreamFileWrapper(val path: String, val isAudio: Boolean, val outputFormat: Int) : MediaCodecWrapper {
    /**
     * The muxer, and with it the output file, is created when the wrapper is built.
     */
    private val muxer = MediaMuxer(path, outputFormat)

    override fun isByteOutput() = false

    override fun encodeToBytes(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray {
        throw IllegalStateException("A container file is written through writeSampleData")
    }

    override fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        muxer.writeSampleData(trackIndex, buffer, info)
    }

    override fun addTrack(format: MediaFormat) = muxer.addTrack(format)

    override fun start() = muxer.start()

    override fun stop() {
        try {
            muxer.stop()
        } finally {
            // Runs even when stop throws, so the muxer is released either way.
            muxer.release()
        }
    }
}
