package androidx.compose.foundation.lazy.grid;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** The grid's intervals: k gives the spans of the items on a line. */
public final class o {
    public final Function1<Integer, List<?>> k;

    public o(Function1<Integer, List<?>> k) {
        this.k = k;
    }
}
