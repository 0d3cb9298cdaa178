package b6;

import java.io.IOException;

/** Extractor input over a reader: d the position, e the length, f the peek position. */
public final class l_2 {
    public final c5.f a;
    public long d;
    public final long e;
    public int f;

    public l_2(c5.f a, long position, long length) {
        this.a = a;
        this.d = position;
        this.e = length;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = a.read(buffer, offset, length);
        if (read > 0) {
            d += read;
        }
        return read;
    }
}
