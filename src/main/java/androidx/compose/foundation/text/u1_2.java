/*
 * Checks offset mappings between original and transformed text, throwing IllegalStateException
 * when a mapped offset falls outside its text; b checks results going back to the original, c
 * results going to the transformed text.
 */
package androidx.compose.foundation.text;

/** Checks that an offset mapping stays inside the text it maps into. */
public final class u1_2 {
    private u1_2() {
    }

    /**
     * Both ends are inclusive, so with originalLength 5 a result of 5 passes, while -1 or 6
     * throws.
     */
    public static void b(int original, int originalLength, int offset) {
        if (original < 0 || original > originalLength) {
            throw new IllegalStateException("transformedToOriginal mapped " + offset + " to " + original
                    + ", outside the original text [0, " + originalLength + "]");
        }
    }

    public static void c(int transformed, int transformedLength, int offset) {
        if (transformed < 0 || transformed > transformedLength) {
            throw new IllegalStateException("originalToTransformed mapped " + offset + " to " + transformed
                    + ", outside the transformed text [0, " + transformedLength + "]");
        }
    }
}
