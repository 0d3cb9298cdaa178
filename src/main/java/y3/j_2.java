package y3;

/** An integer offset, two ints packed in a long. */
public final class j_2 {
    public final long a;

    public j_2(long a) {
        this.a = a;
    }
}
