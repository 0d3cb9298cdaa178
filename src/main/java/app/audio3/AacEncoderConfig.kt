/*
 * Turns an EncoderConfig into an AAC MediaFormat, then picks where the encoded audio goes: a file
 * stream wrapper when a path is given, otherwise an AAC codec wrapper. h records the sample rate,
 * channel count and AAC profile it put into the format. e and d overwrite the first two after the
 * parent's handling. h must run before f, because f reads the profile that h stores.
 */
package app.audio3

import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.google.android.gms.internal.mlkit_vision_common.g9_2
import com.llfbandit.record.record.AudioEncoder
import config.EncoderConfig
import wrapper.AacMediaCodecWrapper
import wrapper.MediaCodecWrapper
import wrapper.StreamFileWrapper

class AacEncoderConfig : g9_2() {
    var sampleRate = 0
    var channelCount = 0
    var aacProfile = 0
    override fun e(mediaFormat: MediaFormat, sampleRate: Int) {
        super.e(mediaFormat, sampleRate)
        this.sampleRate = sampleRate
    }

    override fun d(mediaFormat: MediaFormat, channelCount: Int) {
        super.d(mediaFormat, channelCount)
        this.channelCount = channelCount
    }

    override fun h(config: EncoderConfig): MediaFormat {
        val mediaFormat = MediaFormat()
        mediaFormat.setString("mime", "audio/mp4a-latm")
        mediaFormat.setInteger("sample-rate", config.sampleRate)
        mediaFormat.setInteger("channel-count", config.channelCount)
        mediaFormat.setInteger("bitrate", config.bitrate)
        val encoder = config.encoder
        if (encoder == AudioEncoder.AacLc) {
            mediaFormat.setInteger(
                "aac-profile",
                MediaCodecInfo.CodecProfileLevel.AACObjectLC
            )
        } else if (encoder == AudioEncoder.AacEld) {
            mediaFormat.setInteger(
                "aac-profile",
                MediaCodecInfo.CodecProfileLevel.AACObjectELD
            )
        } else if (encoder == AudioEncoder.AacHe) {
            mediaFormat.setInteger(
                "aac-profile",
                MediaCodecInfo.CodecProfileLevel.AACObjectHE
            )
        }
        // Values are read back from the format so the fields match exactly what the codec will be
        // configured with.
        this.sampleRate = mediaFormat.getInteger("sample-rate")
        this.channelCount = mediaFormat.getInteger("channel-count")
        this.aacProfile = mediaFormat.getInteger("aac-profile")
        return mediaFormat
    }

    override fun j(): Boolean {
        return false
    }

    override fun f(path: String?): MediaCodecWrapper {
        // A non-null path always gets a file wrapper. Without a path, only profile 2 (the value of
        // AACObjectLC) is accepted, so ELD or HE configs raise IllegalArgumentException.
        return path?.let { StreamFileWrapper(it, true, 0) } ?: if (this.aacProfile != 2) {
            throw IllegalArgumentException("Stream is not supported.")
        } else AacMediaCodecWrapper(
            this.sampleRate, this.channelCount, this.aacProfile
        )
    }

    public override fun i(): String {
        return "audio/mp4a-latm"
    }
}
