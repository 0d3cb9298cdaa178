package playback

/** The audio attributes that a player plays with. */
typealias PlaybackAttributes = y4.d_2
