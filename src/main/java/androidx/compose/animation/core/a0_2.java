package androidx.compose.animation.core;

/** A float animation spec (type only). */
public interface a0_2 {
}
