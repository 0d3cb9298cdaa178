package y3;

/** Layout constraints packed in a long. */
public final class a_2 {
    public final long a;

    public a_2(long a) {
        this.a = a;
    }
}
