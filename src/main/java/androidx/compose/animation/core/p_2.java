package androidx.compose.animation.core;

/** Animations by index: get(i) is the spec of the i-th value. */
public interface p_2 {
    a0_2 get(int index);
}
