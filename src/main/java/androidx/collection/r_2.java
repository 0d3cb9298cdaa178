package androidx.collection;

import java.util.HashMap;

/** A map with long keys: b gets, e sets, f removes. */
public final class r_2 {
    private final HashMap<Long, Object> map;

    public r_2(int capacity) {
        map = new HashMap<>(Math.max(capacity, 1));
    }

    /** A map of the default capacity (the argument is unused). */
    public r_2(Object unused) {
        this(6);
    }

    public Object b(long key) {
        return map.get(key);
    }

    public void e(long key, Object value) {
        map.put(key, value);
    }

    public void f(long key) {
        map.remove(key);
    }
}
