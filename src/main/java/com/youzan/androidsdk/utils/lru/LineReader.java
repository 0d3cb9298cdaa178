package com.youzan.androidsdk.utils.lru;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered line reader over an InputStream that decodes only UTF-8. readLine and close both lock
 * on source, so a close cannot run in the middle of a read.
 */
class LineReader implements Closeable {
    private final InputStream source;
    private byte[] buffer;
    private int pos;
    //end stands for the bytes read from the InputStream
    private int end;
    private final Charset charset;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param source  the {@code InputStream} to read data from.
     * @param capacity the capacity of the internal buffer.
     * @param charset the charset used to decode data. Only UTF-8 is supported.
     * @throws NullPointerException if {@code source} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public LineReader(InputStream source, int capacity, Charset charset) {
        if (source == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Any charset not equal to Charsets.UTF8 is rejected, so charset.name() in readLine is
        // always that charset's name.
        if (!(charset.equals(Charsets.UTF8))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.source = source;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Returns the charset of the given reader.
     *
     * @param lineReader
     * @return the charset
     */
    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

    /**
     * end is -1 only when a refill in readLine's continuation loop threw, since end is set to -1
     * there just before the refill.
     */
    public boolean isEndOfStream() {
        return end == -1;
    }

    /**
     * Reads the next line of text from the underlying {@code InputStream}. A
     * line is represented by zero or more characters followed by {@code '\n'}
     * or {@code "\r\n"}. The string does not include the newline
     * sequence.
     *
     * @return the contents of the line.
     * @throws EOFException if the end of the source has been reached.
     * @throws IOException if this reader is closed or some other I/O error
     *         occurs.
     */
    public String readLine() throws IOException {
        // Same lock as close(), so buffer cannot become null partway through a read.
        synchronized (source) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // pos >= end covers both a fully consumed buffer and end == -1.
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // The CR is stripped only when it sits in this chunk after pos. Example: bytes
                    // "ab\r\n" with pos=0 find LF at i=3, so lineEnd=2, the result is "ab", and
                    // pos becomes 4.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // A "\r\n" can straddle two fills, with CR last in one chunk and LF first in
                    // the next. So the trailing CR is dropped here rather than in the loop below.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                // Save the unterminated tail before fillBuffer overwrites the buffer from index 0.
                out.write(buffer, pos, end - pos);
                // Mark unfilled.
                end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // If LF is the first byte of the new chunk, there is nothing to append.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }        
        }
    }

    /**
     * Closes this reader. This implementation closes the underlying source.
     * However, multiple invocations of this method are ignored.
     *
     * @throws IOException if an error occurs while closing the source.
     */
    @Override
    public void close() throws IOException {
        synchronized (source) {
            if (buffer != null) {
                // A null buffer marks the reader closed. A second close skips source.close(), and
                // readLine then throws.
                buffer = null;
                source.close();
            }
        }
    }

    /**
     * Reads more bytes from the underlying stream.
     *
     * @throws EOFException if there are no more bytes in the stream.
     * @throws IOException  on read errors.
     */
    private void fillBuffer() throws IOException {
        // read may return fewer bytes than buffer.length. Only bytes up to end are valid.
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        // pos and end change only after a successful read; on EOF they keep their previous values.
        pos = 0;
        end = result;
    }
}
