package androidx.compose.foundation;

/** A shared Compose singleton, read by unnamed.DeferredInitializer. */
public final class e0_2 {
    public static final e0_2 a = new e0_2();
}
