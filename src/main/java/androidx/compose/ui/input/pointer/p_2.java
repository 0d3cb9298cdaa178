package androidx.compose.ui.input.pointer;

/** The last state kept of a pressed pointer: time a, position on screen b, down c. */
public final class p_2 {
    public final long a;
    public final long b;
    public final boolean c;

    public p_2(long a, long b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
