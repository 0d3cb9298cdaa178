package androidx.compose.ui.node;

import androidx.compose.runtime.collection.b_2;

/**
 * A layout node: M its attach depth (0 while detached), F its layout delegate (F.d the layout state),
 * E its modifier chain (E.g the head node), L whether it still owes an on-positioned dispatch,
 * N whether it is deactivated, and its children.
 */
public class d0_2 extends LayoutNode {
    /** The modifier chain: g its head node. */
    public static final class Chain {
        public androidx.compose.ui.p_2 g;
    }

    public int M;
    public final w0_2 F = new w0_2();
    public final Chain E = new Chain();
    public boolean L;
    public boolean N;
    public boolean measurePending;
    public boolean layoutPending;
    private final b_2<d0_2> children = new b_2<>(0, new d0_2[16]);

    public d0_2() {
        F.d = LayoutState.Idle;
    }

    /** Whether a measure is pending. */
    public boolean p() {
        return measurePending;
    }

    /** Whether a layout is pending. */
    public boolean q() {
        return layoutPending;
    }

    /** Whether the node is attached to an owner. */
    public boolean I() {
        return M > 0;
    }

    /** The children. */
    public b_2<d0_2> y() {
        return children;
    }
}
