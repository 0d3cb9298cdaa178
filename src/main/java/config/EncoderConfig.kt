package config

import com.llfbandit.record.record.AudioEncoder

/** The record plugin's recording settings; [path] is the output file, null for a byte stream. */
class EncoderConfig @JvmOverloads constructor(val encoder: AudioEncoder, val sampleRate: Int, val channelCount: Int, val bitrate: Int, val path: String? = null)
