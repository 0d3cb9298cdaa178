package mf;

import java.util.Set;

/** One priority's scheduling values: a the base delay, b the maximum delay, c the flags. */
public final class c_2 {
    public final long a;
    public final long b;
    public final Set c;

    public c_2(long a, long b, Set c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
