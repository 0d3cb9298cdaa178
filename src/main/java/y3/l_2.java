package y3;

/** An integer size, two ints packed in a long. */
public final class l_2 {
    public final long a;

    public l_2(long a) {
        this.a = a;
    }
}
