package kotlin.collections;

import java.util.Arrays;
import java.util.List;

/** Array helpers. */
public final class p_2 {
    private p_2() {}

    /** The array as a list. */
    public static List K(Object[] array) {
        return Arrays.asList(array);
    }

    /** Copies src[startIndex, endIndex) into dest at destOffset. */
    public static void h(byte[] src, int destOffset, int startIndex, int endIndex, byte[] dest) {
        System.arraycopy(src, startIndex, dest, destOffset, endIndex - startIndex);
    }

    /**
     * Copies src from startIndex into dest one place further on, leaving room for the byte that
     * the caller puts before it; with bit 8 of mask the copy runs to the end of src, else to
     * endIndex.
     */
    public static void m(byte[] src, int startIndex, int endIndex, int mask, byte[] dest) {
        int end = (mask & 8) != 0 ? src.length : endIndex;
        System.arraycopy(src, startIndex, dest, startIndex + 1, end - startIndex);
    }

    /** Copies the first count ints of src into dest at destOffset (mask: the defaulted arguments). */
    public static void l(int count, int destOffset, int[] src, int[] dest, int mask) {
        System.arraycopy(src, 0, dest, destOffset, count);
    }
}
