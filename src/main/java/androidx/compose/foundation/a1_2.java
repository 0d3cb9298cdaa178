package androidx.compose.foundation;

/** An overscroll configuration: glow colour and draw padding. */
public final class a1_2 {
    public final long a;
    public final Object b;

    /** The default: a grey glow (0xFF666666) and no padding. */
    public a1_2() {
        this(0xFF666666L, null);
    }

    public a1_2(long a, Object b) {
        this.a = a;
        this.b = b;
    }
}
