/*
 * Wraps each encoded AAC frame from MediaCodec in a 7-byte ADTS header so the frames form one byte
 * stream. Callers use encodeToBytes, since isByteOutput is true; writeSampleData throws.
 */
package wrapper

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Streams AAC frames (ADTS) of the given sample rate, channel count and profile. */
class AacMediaCodecWrapper(val sampleRate: Int, val channelCount: Int, val aacProfile: Int) : MediaCodecWrapper {
    override fun isByteOutput() = true

    /** The frame after its 7-byte ADTS header (MPEG-4, no CRC). */
    override fun encodeToBytes(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray {
        val size = info.size
        val frameLength = size + 7
        val rateIndex = SAMPLE_RATES.indexOf(sampleRate).let { if (it < 0) 15 else it }
        val out = ByteArray(frameLength)
        out[0] = 0xFF.toByte()
        out[1] = 0xF1.toByte()
        // The top two bits hold the profile minus one, the next four the rate index (15 for a rate
        // not in the table), and the last bit the high bit of the channel count.
        out[2] = (((aacProfile - 1) shl 6) or (rateIndex shl 2) or (channelCount shr 2)).toByte()
        // The 13-bit length spans three bytes: 100 payload bytes give 107, split as 0 here, 13 in
        // the next byte and 3 in the top bits after.
        out[3] = (((channelCount and 3) shl 6) or (frameLength shr 11)).toByte()
        out[4] = ((frameLength and 0x7FF) shr 3).toByte()
        out[5] = (((frameLength and 7) shl 5) or 0x1F).toByte()
        out[6] = 0xFC.toByte()
        // Moves the buffer's position to the start of this frame's payload.
        buffer.position(info.offset)
        buffer.get(out, 7, size)
        return out
    }

    override fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        throw IllegalStateException("An ADTS stream has no file to write to")
    }

    override fun addTrack(format: MediaFormat) = 0

    override fun start() {}

    override fun stop() {}

    private companion object {
        val SAMPLE_RATES = listOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
    }
}
