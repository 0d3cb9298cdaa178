package h5;

import java.io.IOException;

/** A media source: A is its loader, C the error it recorded. */
public final class g_2 {
    public final x5.n A;
    public IOException C;

    public g_2(x5.n loader) {
        this.A = loader;
    }
}
