package kotlin.collections;

import android.graphics.Typeface;

import java.util.function.IntSupplier;

/**
 * The app's typeface style helper. Classes in kotlin.* stay outside Robolectric's sandbox, so this
 * one names no app class: it reads the weight (a font weight, r_2) through IntSupplier.
 */
public final class f0_2 {
    private f0_2() {
    }

    /** The Typeface style of a weight (bold from 600) and a font style (1 is italic). */
    public static int b(IntSupplier fontWeight, int fontStyle) {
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
