package androidx.compose.ui.semantics;

/** Semantics property setters. */
public final class w_2 {
    private w_2() {
    }

    /** Sets the flag property key on the receiver. */
    public static void k(l_2 receiver, Object key) {
        receiver.a.put(key, Boolean.TRUE);
    }
}
