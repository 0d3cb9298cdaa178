package androidx.compose.ui.graphics;

/** A brush that paints with a shader. */
public abstract class r_2 extends q_2 {
}
