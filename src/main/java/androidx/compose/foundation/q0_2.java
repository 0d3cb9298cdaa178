package androidx.compose.foundation;

/** A shared Compose singleton, read by unnamed.DeferredInitializer. */
public final class q0_2 {
    public static final q0_2 a = new q0_2();
}
