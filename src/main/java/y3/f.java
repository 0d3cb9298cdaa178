package y3;

/** A length in density-independent pixels. */
public final class f {
    public final float a;

    public f(float a) {
        this.a = a;
    }
}
