package kotlin.collections;

/** The app's collection helpers. */
public final class s_2 {
    private s_2() {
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
}
