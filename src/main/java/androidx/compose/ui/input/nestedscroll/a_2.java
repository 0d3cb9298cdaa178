package androidx.compose.ui.input.nestedscroll;

/** A nested scroll connection: its callbacks all keep their defaults here (none is called). */
public interface a_2 {
}
