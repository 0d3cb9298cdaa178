package androidx.compose.animation.core;

/** A duration-based animation of vectors: q gives the value and w the velocity at a play time. */
public interface u1_2<V extends o> {
    V q(long playTimeNanos, V initialValue, V targetValue, V initialVelocity);

    V w(long playTimeNanos, V initialValue, V targetValue, V initialVelocity);

    /** Duration in milliseconds. */
    int p();

    /** Delay in milliseconds. */
    int t();
}
