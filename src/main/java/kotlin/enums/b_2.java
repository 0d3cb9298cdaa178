package kotlin.enums;

/** The app's name for enumEntries(values()). */
public final class b_2 {
    private b_2() {
    }

    public static <E> a_2<E> a(E[] entries) {
        return new a_2<>(entries);
    }
}
