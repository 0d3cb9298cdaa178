package kotlin.collections;

import java.util.List;

/** The app's collection helpers. */
public abstract class s_2 {
    /** The first element, or null for an empty list. */
    public static Object D(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Whether the elements contain the element. */
    public static boolean x(Object element, Iterable elements) {
        for (Object item : elements) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** A list of the collection's elements, in order. */
    public static List U(java.util.Collection elements) {
        return new java.util.ArrayList(elements);
    }
}
