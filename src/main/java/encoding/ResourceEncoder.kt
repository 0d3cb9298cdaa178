package encoding

import com.bumptech.glide.load.EncodeStrategy
import java.io.File

/** Writes a loaded resource to a file. */
interface ResourceEncoder {
    fun getEncodeStrategy(options: EncodeOptions?): EncodeStrategy
    fun encodeBitmap(data: Any, file: File?, options: EncodeOptions?): Boolean
}
