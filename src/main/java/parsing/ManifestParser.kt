package parsing

import android.net.Uri
import upstream.LoadableInputStream
import java.io.IOException

/** Parses a manifest loaded from a uri. */
interface ManifestParser {
    @Throws(IOException::class)
    fun loadFromUri(uri: Uri, input: LoadableInputStream): Any
}
