package kotlin.collections;

import android.graphics.Typeface;

import java.util.function.IntSupplier;

/**
 * The app's typeface style helper. Classes in kotlin.* stay outside Robolectric's sandbox, so this
 * one names no app class: it reads the weight (a font weight, r_2) through IntSupplier.
 */
public final class TypefaceStyle {
    private TypefaceStyle() {
    }

    /** The Typeface style of a weight (bold from 600) and a font style (1 is italic). */
    public static int of(IntSupplier fontWeight, int fontStyle) {
        boolean bold = fontWeight.getAsInt() >= 600;
        boolean italic = fontStyle == 1;
        if (bold && italic) {
            return Typeface.BOLD_ITALIC;
        }
        if (bold) {
            return Typeface.BOLD;
        }
        return italic ? Typeface.ITALIC : Typeface.NORMAL;
    }
}
