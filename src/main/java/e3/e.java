package e3;

/** A position, two floats packed in a long. */
public final class e {
    public final long a;

    public e(long a) {
        this.a = a;
    }
}
