package androidx.compose.ui.node;

/** A node's owner pair: d its state, e its controller. */
public class w0_2 {
    public Object d;
    public Object e;
}
