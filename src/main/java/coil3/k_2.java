package coil3;

import java.util.Map;

/** Image request extras: a read-only map of keys to values. */
public final class k_2 {
    public final Map a;

    public k_2(Map a) {
        this.a = a;
    }
}
