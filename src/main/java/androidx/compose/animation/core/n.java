package androidx.compose.animation.core;

/** An animation vector of four floats. */
public final class n {
    public float a;
    public float b;
    public float c;
    public float d;

    public n(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
