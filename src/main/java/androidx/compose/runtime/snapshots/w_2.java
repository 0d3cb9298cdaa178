package androidx.compose.runtime.snapshots;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot state observer: change callbacks run through the executor given to it, once e()
 * has started it.
 */
public final class w_2 {
    public final Function1<Object, Object> a;
    public boolean b;

    public w_2(Function1<Object, Object> executor) {
        this.a = executor;
    }

    public void e() {
        b = true;
    }
}
