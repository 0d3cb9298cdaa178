package androidx.compose.ui.layout;

/** A subcompose layout state. */
public class g1_2 {
}
