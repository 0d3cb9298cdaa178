package media

/** What the audio output takes (encodings, channel count). */
typealias AudioOutputCapabilities = g5.b_2
