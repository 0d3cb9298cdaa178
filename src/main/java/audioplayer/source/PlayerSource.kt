package audioplayer.source

import android.media.MediaPlayer
import xyz.luan.audioplayers.player.h_2

/** What audioplayers plays: handed to a MediaPlayer, or to the low-latency (SoundPool) player. */
interface PlayerSource {
    fun configure(mediaPlayer: MediaPlayer)

    fun play(player: h_2)
}
