package xyz.luan.audioplayers.player

import android.media.SoundPool
import audioplayer.source.UrlSource
import java.io.File
import java.net.URL

/** audioplayers' low-latency player: loads a URL source into a SoundPool, fetching a remote one to a temp file first. */
class h_2(val soundPool: SoundPool) {
    var soundId: Int? = null
    var path: String? = null
    private var tempFile: File? = null

    fun release() {
        soundId?.let { soundPool.unload(it) }
        soundId = null
        tempFile?.delete()
        tempFile = null
    }

    fun b(source: UrlSource) {
        tempFile?.delete()
        tempFile = null
        val local = if (source.isLocal) source.url.removePrefix("file://") else {
            val file = File.createTempFile("sound", null)
            tempFile = file
            URL(source.url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }
        path = local
        soundId = soundPool.load(local, 1)
    }
}
