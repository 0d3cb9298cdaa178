package androidx.compose.ui.input.pointer;

import java.util.List;

/**
 * One pointer of an input event: id a, time b, position on screen c, position d, down e_3,
 * pressure f, initially consumed g, type i, historical j, scroll delta k.
 */
public final class q_2 {
    public final long a;
    public final long b;
    public final long c;
    public final long d;
    public final boolean e_3;
    public final float f;
    public final boolean g;
    public final int i;
    public final List<?> j;
    public final long k;

    public q_2(long a, long b, long c, long d, boolean e_3, float f, boolean g, int i, List<?> j, long k) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e_3 = e_3;
        this.f = f;
        this.g = g;
        this.i = i;
        this.j = j;
        this.k = k;
    }
}
