/*
 * Feeds raw audio byte arrays into a codec wrapper, stamping each buffer with a presentation time
 * derived from the running count of samples written. Each buffer either becomes encoded bytes
 * posted to the session's output handler or is written to the track that start registered. start
 * must run before write, since write drops data whenever started is false. stop clears the flag
 * before stopping the codec.
 */
package app.audio2

import android.media.MediaCodec
import android.media.MediaFormat
import app.dispatch.DispatchTask
import com.google.android.gms.internal.mlkit_vision_common.g9_2
import config.EncoderConfig
import recorder.AudioSession
import wrapper.MediaCodecWrapper
import java.nio.ByteBuffer

class AudioEncoder2(
    config: EncoderConfig,
    codecFactory: g9_2,
    format: MediaFormat,
    sink: AudioSession,
) : AudioEncodeSink {

    val format: MediaFormat
    val codec: MediaCodecWrapper
    val bufferInfo = MediaCodec.BufferInfo()
    val frameSizeBytes: Int
    val sampleRate: Int
    val sink: AudioSession

    /**
     * Stays -1 until start stores the index that addTrack returns.
     */
    var trackIndex: Int = -1
    var samplesWritten: Long = 0
    var started: Boolean = false

    init {
        this.format = format
        codec = codecFactory.f(config.path)
        this.sink = sink
        // Bytes per frame turn a buffer's byte count into samples per channel in write.
        frameSizeBytes = format.getInteger("x-frame-size-in-bytes")
        sampleRate = format.getInteger("sample-rate")
    }

    override fun stop() {
        if (!started) return
        started = false
        codec.stop()
    }

    override fun write(bs: ByteArray) {
        if (!started) {
            return
        }
        val buf = ByteBuffer.wrap(bs)
        // Integer division, so 4096 bytes at 4 bytes per frame give 1024 samples, and any trailing
        // partial frame is not counted.
        val nSamplesPerChannel = buf.remaining() / frameSizeBytes
        val bufferInfo = bufferInfo
        bufferInfo.offset = buf.position()
        bufferInfo.size = buf.limit()
        // Multiplying before dividing keeps precision: 96000 samples at 48000 Hz give 2,000,000
        // µs.
        bufferInfo.presentationTimeUs = 1_000_000L * samplesWritten / sampleRate

        val codec = codec
        if (codec.isByteOutput()) {
            val frame = codec.encodeToBytes(buf, bufferInfo)
            // hand the encoded bytes to the output on its handler thread
            val output = sink.pipeline.output
            output.handler.post(DispatchTask(output, frame, 28))
        } else {
            codec.writeSampleData(trackIndex, buf, bufferInfo)
        }

        // Advanced only after the write, so this buffer's timestamp covers just the samples before
        // it.
        samplesWritten += nSamplesPerChannel.toLong()
    }

    override fun start() {
        // A repeated start returns early, so addTrack and codec.start run once per started period.
        if (started) return
        val format = format
        trackIndex = codec.addTrack(format)
        codec.start()
        started = true
    }
}
