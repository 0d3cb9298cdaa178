package androidx.compose.runtime;

/** Composition-local reads. */
public final class b_2 {
    private b_2() {
    }

    /** The value that the composer holds for local, or null. */
    public static Object z(i1_2 composer, Object local) {
        return composer.a.get(local);
    }
}
