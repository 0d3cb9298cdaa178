/*
 * Hands a URL string to MediaPlayer in configure, while play first releases the player and then
 * passes this source to it.
 */
package audioplayer.source

import android.media.MediaPlayer

import xyz.luan.audioplayers.player.h_2

data class UrlSource(val url: String, val isLocal: Boolean) : PlayerSource {
    override fun configure(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(url)
    }

    override fun play(player: h_2) {
        player.release()
        player.b(this)
    }
}
