package androidx.compose.ui.window;

import androidx.compose.ui.unit.LayoutDirection;

/** Places a popup: returns its packed position. */
public interface r_2 {
    long f(y3.k_2 anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupContentSize);
}
