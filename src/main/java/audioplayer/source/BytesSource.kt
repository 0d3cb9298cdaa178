/*
 * Feeds an in-memory byte array to MediaPlayer through a BytesDataSource wrapper, while the direct
 * play path always throws IllegalStateException.
 */
package audioplayer.source

import android.media.MediaPlayer

import xyz.luan.audioplayers.player.h_2

data class BytesSource private constructor(val dataSource: BytesDataSource) : PlayerSource {
    /**
     * Callers pass raw bytes, and the wrapper is built here.
     */
    constructor(bytes: ByteArray) : this(BytesDataSource(bytes))

    override fun configure(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(dataSource)
    }

    override fun play(player: h_2) {
        throw IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.")
    }
}
