package androidx.compose.foundation.text;

/** A shared Compose singleton, read by unnamed.DeferredInitializer. */
public final class m {
    public static final m a = new m();
}
