package androidx.compose.runtime.collection;

import java.util.Arrays;

/** A growable vector: a the backing array, c the number of valid entries. */
public final class b_2<T> {
    public Object[] a;
    public int c;

    public b_2(int size, T[] content) {
        this.a = content;
        this.c = size;
    }

    /** Appends an item, growing the array when full. */
    public void b(T item) {
        if (c == a.length) a = Arrays.copyOf(a, Math.max(16, a.length * 2));
        a[c++] = item;
    }

    @SuppressWarnings("unchecked")
    public T removeLast() {
        T item = (T) a[--c];
        a[c] = null;
        return item;
    }
}
