package playlist

import parsing.ManifestParser

/** Makes playlist parsers: a plain one, or one for a multivariant playlist and the previous media playlist. */
interface PlaylistParserFactory {
    fun toTransformed(): ManifestParser
    fun withOptions(multivariantPlaylist: MultivariantPlaylist?, previousPlaylist: MediaPlaylist?): ManifestParser
}
