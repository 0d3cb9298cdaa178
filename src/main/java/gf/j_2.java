package gf;

/** An HTTP request description: a the method. */
public final class j_2 {
    public final String a;

    public j_2(String a) {
        this.a = a;
    }
}
