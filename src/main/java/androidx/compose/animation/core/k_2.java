package androidx.compose.animation.core;

/** An animation vector of one float. */
public final class k_2 {
    public float a;

    public k_2(float a) {
        this.a = a;
    }
}
