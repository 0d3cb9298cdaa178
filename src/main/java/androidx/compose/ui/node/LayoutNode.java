package androidx.compose.ui.node;

/** Compose's layout node by its own name: the layout states a node passes through (d0_2 is the node). */
public class LayoutNode {
    public enum LayoutState { Measuring, LookaheadMeasuring, LayingOut, LookaheadLayingOut, Idle }
}
