package androidx.collection;

/** The app's array map (androidx.collection's ArrayMap), made with an initial capacity. */
public class f<K, V> extends ArrayMap<K, V> {
    public f(int capacity) {
        super(capacity);
    }
}
