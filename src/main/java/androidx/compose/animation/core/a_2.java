package androidx.compose.animation.core;

import kotlin.jvm.internal.Ref;

import java.util.List;

/**
 * Content of one grid line: the items of line span list start at the shared counter, which each
 * built line moves on by its item count.
 */
public final class a_2 implements kotlin.jvm.functions.Function0<Integer> {
    public final Object a;
    public final Ref.IntRef b;
    public final List<?> c;
    public final int d;
    public final Object e;

    public a_2(Object owner, Ref.IntRef counter, List<?> spans, int line, Object intervals) {
        this.a = owner;
        this.b = counter;
        this.c = spans;
        this.d = line;
        this.e = intervals;
    }

    /** The first item index of this line. */
    @Override
    public Integer invoke() {
        int first = b.element;
        b.element = first + c.size();
        return first;
    }
}
