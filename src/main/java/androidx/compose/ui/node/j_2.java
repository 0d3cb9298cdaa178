package androidx.compose.ui.node;

/** A modifier node that delegates to others: p the first delegate (delegates chain by f_3). */
public class j_2 extends androidx.compose.ui.p_2 {
    public androidx.compose.ui.p_2 p;
}
