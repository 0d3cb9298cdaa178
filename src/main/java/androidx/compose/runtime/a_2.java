package androidx.compose.runtime;

/** A selection handle that a SelectionPainter creates for a selection. */
public interface a_2 {
}
