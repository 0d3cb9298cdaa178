package androidx.compose.foundation.gestures;

/** A shared Compose singleton, read by unnamed.DeferredInitializer. */
public final class l0 {
    public static final l0 a = new l0();
}
