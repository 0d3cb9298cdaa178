package com.google.android.gms.internal.mlkit_vision_common

import android.media.MediaFormat
import config.EncoderConfig
import wrapper.MediaCodecWrapper

/** The record plugin's encoder format: the MediaFormat of a recording and the writer of its output. */
abstract class g9_2 {
    /** Sets the sample rate on mediaFormat. */
    open fun e(mediaFormat: MediaFormat, sampleRate: Int) {
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
    }

    /** Sets the channel count on mediaFormat. */
    open fun d(mediaFormat: MediaFormat, channelCount: Int) {
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
    }

    /** The MediaFormat that config asks for. */
    abstract fun h(config: EncoderConfig): MediaFormat

    /** Whether the encoder's output goes to the writer as it is (no MediaCodec). */
    abstract fun j(): Boolean

    /** The writer of the output: to the file at path, or a stream when path is null. */
    abstract fun f(path: String?): MediaCodecWrapper

    /** The MIME type. */
    protected abstract fun i(): String
}
