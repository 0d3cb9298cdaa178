package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.lazy.layout.j0_2;
import androidx.compose.runtime.j2_2;

/**
 * Items of a lazy grid: with b set the intervals are c, else the current value of state e; o
 * measures each line.
 */
public final class x_2 {
    public static final Object w = null;

    public final boolean b;
    public final o c;
    public final j2_2<?> e;
    public final j0_2 o;

    public x_2(boolean b, o c, j2_2<?> e, j0_2 o) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.o = o;
    }
}
