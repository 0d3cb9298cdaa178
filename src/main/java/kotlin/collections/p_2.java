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
}
