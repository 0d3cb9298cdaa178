package pl;

import java.util.concurrent.ConcurrentHashMap;

/** A primitive set: a the entries by key id, b the primary, c the annotations, d the primitive class. */
public final class b_2 {
    public final ConcurrentHashMap a;
    public final lh.n b;
    public final th.a_2 c;
    public final Class d;

    public b_2(ConcurrentHashMap a, lh.n b, th.a_2 c, Class d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
