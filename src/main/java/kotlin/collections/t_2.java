package kotlin.collections;

import java.util.Collection;

/** Collection helpers. */
public final class t_2 {
    private t_2() {}

    /** The size of a collection, or the default for another iterable. */
    public static int n(int defaultSize, Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
