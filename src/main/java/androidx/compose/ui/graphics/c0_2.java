package androidx.compose.ui.graphics;

/** Throw helper: a(message) throws IllegalArgumentException. */
public final class c0_2 {
    private c0_2() {
    }

    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
