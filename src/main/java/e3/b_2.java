package e3;

/** A size, two floats packed in a long. */
public final class b_2 {
    public final long a;

    public b_2(long a) {
        this.a = a;
    }
}
