package androidx.compose.ui.platform;

/** Debug settings of the Compose views. */
public final class g1_2 {
    private g1_2() {
    }

    /** Whether layout bounds are to be shown (the "debug.layout" property). */
    public static boolean m() {
        return Boolean.parseBoolean(System.getProperty("debug.layout"));
    }
}
