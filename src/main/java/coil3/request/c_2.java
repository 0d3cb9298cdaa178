package coil3.request;

import coil3.k_2;

import java.util.Collections;

/** Image request defaults: a the file system, b-d the interceptor, fetcher and decoder contexts, e-g the memory,
 * disk and network cache policies, h-j the placeholder, error and fallback factories, k the size resolver,
 * l the scale, m the precision, n the extras; o the defaults of a new loader. */
public final class c_2 {
    public static final c_2 o = new c_2(null, null, null, null, "ENABLED", "ENABLED", "ENABLED", null, null, null, null, "FIT", "EXACT", new k_2(Collections.emptyMap()));
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;
    public final k_2 n;

    public c_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j, Object k, Object l, Object m, k_2 n) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }
}
