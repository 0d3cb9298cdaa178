package androidx.compose.ui.graphics;

/** A brush that text or shapes are painted with. */
public abstract class q_2 {
}
