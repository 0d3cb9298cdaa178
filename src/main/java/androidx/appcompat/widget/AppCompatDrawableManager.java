package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Applies a stored tint to a drawable. */
public final class AppCompatDrawableManager {
    private AppCompatDrawableManager() {
    }

    /** Tints the drawable with the tint's colour for the state (SRC_IN by default), or clears the filter without a tint. */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.mHasTintList && !tint.mHasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        if (tint.mHasTintList && tint.mTintList != null) {
            PorterDuff.Mode mode = tint.mHasTintMode && tint.mTintMode != null ? tint.mTintMode : PorterDuff.Mode.SRC_IN;
            drawable.setColorFilter(new PorterDuffColorFilter(tint.mTintList.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
