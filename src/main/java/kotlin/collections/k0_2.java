package kotlin.collections;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The app's set helpers. */
public final class k0_2 {
    private k0_2() {
    }

    /** A set of the given elements, in their order. */
    public static Set d(Object[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
