package bd;

/** An input event ready for dispatch: the pointer changes a, from the event wrapper b. */
public final class r_2 {
    public final androidx.collection.LongSparseArray a;
    public final Object b;

    public r_2(androidx.collection.LongSparseArray a, Object b) {
        this.a = a;
        this.b = b;
    }
}
