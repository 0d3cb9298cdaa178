package androidx.compose.ui.text.input;

/** Maps offsets between original text and its transformed (displayed) form. */
public interface t_2 {
    int r(int originalOffset);

    int u(int transformedOffset);
}
