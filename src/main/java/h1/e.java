package h1;

/** A feature that needs a use case the session lacks: a names the use case, b the feature. */
public final class e {
    public final String a;
    public final e1.b_2 b;

    public e(String a, e1.b_2 b) {
        this.a = a;
        this.b = b;
    }
}
