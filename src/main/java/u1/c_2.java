package u1;

/** A config of three values a, b, c. */
public final class c_2 {
    public final Object a;
    public final Object b;
    public final Object c;

    public c_2(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
