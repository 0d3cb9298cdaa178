package androidx.compose.foundation.text.input.internal;

/** A text input state that unnamed.DeferredInitializer takes in its secondary constructor. */
public final class h_2 {
}
