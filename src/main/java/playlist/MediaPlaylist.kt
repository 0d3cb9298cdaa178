package playlist

/** A media playlist (type only: the parser factories pass it on). */
open class MediaPlaylist
