package androidx.compose.runtime;

/** A state holding a value. */
public interface j2_2<T> {
    T getValue();
}
