package androidx.compose.foundation.text.input.internal;

/** A text input's request (type only). */
public interface n {
}
