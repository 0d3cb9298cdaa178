package playlist

/** A multivariant playlist (type only: the parser factories pass it on). */
open class MultivariantPlaylist
