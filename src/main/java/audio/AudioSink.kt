package audio

/** The audio output (stand-in: the media engine is not rebuilt), with its settings. */
class AudioSink(@JvmField val builder: AudioSinkBuilder)
