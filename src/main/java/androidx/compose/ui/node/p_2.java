package androidx.compose.ui.node;

/** A modifier node told where it was placed (kind bit 256): v0 gets its coordinates. */
public interface p_2 {
    void v0(Object coordinates);
}
