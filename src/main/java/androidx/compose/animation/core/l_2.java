package androidx.compose.animation.core;

/** An animation vector of two floats. */
public final class l_2 {
    public float a;
    public float b;

    public l_2(float a, float b) {
        this.a = a;
        this.b = b;
    }
}
