package com.llfbandit.record.record

/** The record plugin's encoders, as Dart names them. */
enum class AudioEncoder {
    AacLc, AacEld, AacHe, Opus
}
