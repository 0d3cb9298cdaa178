package androidx.compose.animation.core;

/** The animation of each dimension of a vector, by index. */
public interface p_2 {
    a0_2 get(int index);
}
