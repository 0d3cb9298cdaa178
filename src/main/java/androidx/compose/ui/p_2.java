package androidx.compose.ui;

/** A modifier node: c its own kind bits, d the kind bits of it and the nodes after it, f_3 the next node. */
public class p_2 {
    public int c;
    public int d;
    public p_2 f_3;
}
