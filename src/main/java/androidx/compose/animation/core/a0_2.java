package androidx.compose.animation.core;

/** A float animation spec. */
public interface a0_2 {
}
