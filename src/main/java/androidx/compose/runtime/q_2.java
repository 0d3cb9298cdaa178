package androidx.compose.runtime;

/** Reports a misuse of the runtime's internal API. */
public final class q_2 {
    private q_2() {
    }

    public static void c(String message) {
        throw new IllegalStateException("Compose runtime internal error: " + message);
    }
}
