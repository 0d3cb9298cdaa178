package androidx.compose.runtime;

/** The laid-out text that a SelectionPainter draws a selection on. */
public interface b2_2 {
}
