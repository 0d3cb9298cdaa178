package androidx.compose.foundation.text.selection;

/** A text selection that a SelectionPainter draws and makes a handle for. */
public interface u_2 {
}
