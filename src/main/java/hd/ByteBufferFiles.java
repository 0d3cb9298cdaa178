package hd;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Byte buffer to file. */
public final class ByteBufferFiles {
    private ByteBufferFiles() {
    }

    /** Writes the remaining bytes of the buffer to the file, from its start. */
    public static void write(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            channel.write(buffer);
            channel.force(false);
            raf.setLength(channel.position());
        }
    }
}
