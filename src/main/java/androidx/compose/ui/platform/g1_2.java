package androidx.compose.ui.platform;

/** Debug settings of the Compose views. */
public final class g1_2 {
    private g1_2() {
    }

    /** Whether layout bounds are to be shown (the "debug.layout" property). */
    public static boolean m() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (Boolean) c.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, "debug.layout", false);
        } catch (Exception e) {
            return Boolean.parseBoolean(System.getProperty("debug.layout"));
        }
    }
}
