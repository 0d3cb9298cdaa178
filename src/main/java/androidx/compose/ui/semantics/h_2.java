package androidx.compose.ui.semantics;

/** Semantics property keys. */
public final class h_2 {
    /** The key that marks a node as hidden from accessibility. */
    public static final Object d = new Object();

    private h_2() {
    }
}
