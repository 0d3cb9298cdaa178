package h1;

/** Resolved: the group a is supported. */
public final class b_2 extends f {
    public final f1.c_2 a;

    public b_2(f1.c_2 a) {
        this.a = a;
    }
}
