package androidx.compose.foundation;

/** Foundation's composition locals. */
public final class b1_2 {
    /** The local that holds the overscroll configuration (a1_2). */
    public static final Object a = new Object();

    private b1_2() {
    }
}
