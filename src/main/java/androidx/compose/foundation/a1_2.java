package androidx.compose.foundation;

/** An overscroll configuration: glow colour and draw padding. */
public final class a1_2 {
    public final long a;
    public final Object b;

    public a1_2(long a, Object b) {
        this.a = a;
        this.b = b;
    }
}
