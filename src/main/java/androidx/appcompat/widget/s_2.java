package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Applies a stored tint to a drawable. */
public final class s_2 {
    private s_2() {
    }

    /** Tints the drawable with the tint's colour for the state (SRC_IN by default), or clears the filter without a tint. */
    public static void e(Drawable drawable, m2_2 tint, int[] state) {
        if (!tint.d && !tint.c) {
            drawable.clearColorFilter();
            return;
        }
        if (tint.d && tint.a != null) {
            PorterDuff.Mode mode = tint.c && tint.b != null ? tint.b : PorterDuff.Mode.SRC_IN;
            drawable.setColorFilter(new PorterDuffColorFilter(tint.a.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
