package audioplayer.source

import android.media.MediaDataSource

class BytesDataSource(val bytes: ByteArray) : MediaDataSource() {
    @Synchronized override fun close() {}

    @Synchronized override fun getSize(): Long = bytes.size.toLong()

    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // Out of range!
        if (position >= bytes.size) {
            return -1
        }

        val sizeLong = size.toLong()

        // Clamps the read to the bytes left: with 10 bytes, position 8 and size 5, 2 bytes are
        // copied.
        val msize: Long = if (position + sizeLong > bytes.size) {
            // The amount of bytes required is greater than size left, set the remaining bytes
            sizeLong - ((position + sizeLong) - bytes.size)
        } else {
            sizeLong
        }

        System.arraycopy(bytes, position.toInt(), buffer, offset, msize.toInt())

        return msize.toInt()
    }
}
