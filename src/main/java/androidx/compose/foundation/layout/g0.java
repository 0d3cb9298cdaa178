package androidx.compose.foundation.layout;

/** A Compose layout value with no state, built by unnamed.DeferredInitializer. */
public final class g0 {
}
