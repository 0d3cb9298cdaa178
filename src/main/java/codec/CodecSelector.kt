package codec

import android.content.Context
import android.media.MediaCodecList

/** Chooses decoders: the platform's codecs that decode a mime type. */
class CodecSelector(@JvmField val context: Context) {
    fun decodersFor(mimeType: String): List<String> =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { !it.isEncoder && it.supportedTypes.any { t -> t.equals(mimeType, true) } }
            .map { it.name }
}
