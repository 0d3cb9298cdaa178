package androidx.compose.animation.core;

/** A spring animation spec of one float: damping ratio a, stiffness b. */
public final class c0_2 implements a0_2 {
    public final float a;
    public final float b;

    public c0_2(float a, float b) {
        this.a = a;
        this.b = b;
    }
}
