package upstream

import java.io.InputStream

/** The stream a loadable reads its data from. */
open class LoadableInputStream(private val source: InputStream) : InputStream() {
    override fun read(): Int = source.read()
    override fun read(b: ByteArray, off: Int, len: Int): Int = source.read(b, off, len)
    override fun close() = source.close()
}
