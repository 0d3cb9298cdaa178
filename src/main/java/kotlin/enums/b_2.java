package kotlin.enums;

/** The app's enum entries factory. */
public final class b_2 {
    private b_2() {
    }

    /** The entries of an enum class from its values() array. */
    public static <E extends Enum<E>> a_2<E> a(E[] values) {
        return new a_2<>(values);
    }
}
