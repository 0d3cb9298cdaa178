package lh;

import java.io.InputStream;

/** A binary keyset reader: b the stream it reads. */
public final class g_2 {
    public final InputStream b;

    public g_2(InputStream b) {
        this.b = b;
    }
}
