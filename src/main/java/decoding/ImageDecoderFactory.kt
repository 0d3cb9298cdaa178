package decoding

import android.content.Context

/** Makes image decoders for the image renderer. */
class ImageDecoderFactory {
    @JvmField var context: Context? = null
}
