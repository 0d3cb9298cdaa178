package y3;

/** An offset in density-independent pixels, two floats packed in a long. */
public final class g_2 {
    public final long a;

    public g_2(long a) {
        this.a = a;
    }
}
