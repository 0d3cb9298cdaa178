package lh;

import vh.c2_2;

/** A primitive set entry: the full and legacy primitives of one key, and the key. */
public final class n {
    public final Object a;
    public final Object b;
    public final c2_2 c;

    public n(Object a, Object b, c2_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
