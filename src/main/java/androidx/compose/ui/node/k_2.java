package androidx.compose.ui.node;

import androidx.compose.runtime.collection.b_2;

/** Helpers over modifier nodes. */
public final class k_2 {
    private k_2() {
    }

    /** The coordinates of a node of the given kind: the node itself stands for its coordinates here. */
    public static Object t(Object node, int kind) {
        return node;
    }

    /** Pops the last pending node, or null when there is none. */
    public static androidx.compose.ui.p_2 e(b_2<androidx.compose.ui.p_2> pending) {
        if (pending == null || pending.c == 0) return null;
        return pending.removeLast();
    }
}
