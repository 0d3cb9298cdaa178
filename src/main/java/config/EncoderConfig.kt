package config

import com.llfbandit.record.record.AudioEncoder

/** The record plugin's recording settings. */
class EncoderConfig(val encoder: AudioEncoder, val sampleRate: Int, val channelCount: Int, val bitrate: Int)
