package androidx.compose.ui.text.font;

import android.graphics.Typeface;

/** Platform typefaces: b for a named family, c for the default family, in a weight and style. */
public interface y_2 {
    Typeface b(t_2 fontFamily, r_2 fontWeight, int fontStyle);

    Typeface c(r_2 fontWeight, int fontStyle);
}
