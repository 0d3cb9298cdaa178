package androidx.compose.ui.node;

/** A node whose pending work a() runs. */
public interface f0_2 {
    void a();
}
