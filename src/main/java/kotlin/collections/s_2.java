package kotlin.collections;

import java.util.List;

/** List helpers. */
public abstract class s_2 {
    /** The first element, or null for an empty list. */
    public static Object D(List list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
