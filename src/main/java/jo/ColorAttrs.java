package jo;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

/** Colours from theme attributes, and layering one colour over another. */
public abstract class ColorAttrs {
    /** The colour that the theme gives attr, or defaultValue when the theme has none. */
    public static int getColor(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultValue;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    /** overlayColor at overlayAlpha (0..1, times its own alpha) composited over backgroundColor. */
    public static int layer(int backgroundColor, float overlayAlpha, int overlayColor) {
        int alpha = Math.round(android.graphics.Color.alpha(overlayColor) * overlayAlpha);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, alpha), backgroundColor);
    }
}
