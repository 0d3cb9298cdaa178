package androidx.collection;

/** A mutable int list. */
public final class n0_2 {
    public int[] a = new int[16];
    public int b;
}
