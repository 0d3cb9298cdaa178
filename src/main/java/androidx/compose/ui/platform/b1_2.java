package androidx.compose.ui.platform;

/** The platform's composition locals. */
public final class b1_2 {
    /** The local that holds the density. */
    public static final Object h = new Object();

    private b1_2() {
    }
}
