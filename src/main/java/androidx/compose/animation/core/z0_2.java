package androidx.compose.animation.core;

/** A function of one value. */
public interface z0_2 {
    Object invoke(Object value);
}
