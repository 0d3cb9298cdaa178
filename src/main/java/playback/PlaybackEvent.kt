package playback

/** A player event: the same class as playerimpl.PlaybackEvent. */
typealias PlaybackEvent = playerimpl.PlaybackEvent
