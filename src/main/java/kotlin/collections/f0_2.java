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

    /** The empty map (emptyMap()). */
    public static java.util.Map a() {
        return java.util.Collections.emptyMap();
    }

    /** A one-entry map (mapOf(pair)). */
    public static java.util.Map<Object, Object> f(kotlin.Pair<?, ?> pair) {
        java.util.Map<Object, Object> map = new java.util.LinkedHashMap<>();
        map.put(pair.getFirst(), pair.getSecond());
        return map;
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

    /** A map of the pairs in their order (mapOf(vararg pairs)); a later pair replaces an earlier key. */
    public static java.util.Map<Object, Object> g(kotlin.Pair<?, ?>[] pairs) {
        java.util.Map<Object, Object> map = new java.util.LinkedHashMap<>();
        for (kotlin.Pair<?, ?> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    /** The capacity of a hash map for the expected size. */
    public static int e(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
