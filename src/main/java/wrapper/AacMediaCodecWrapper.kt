package wrapper

/** Streams AAC frames (ADTS) of the given sample rate, channel count and profile. */
class AacMediaCodecWrapper(val sampleRate: Int, val channelCount: Int, val aacProfile: Int) : MediaCodecWrapper
