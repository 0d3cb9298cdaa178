package coil3.network;

import java.util.List;
import java.util.Map;

/** Network headers: a = name to values. */
public final class k_2 {
    public final Map<String, List<String>> a;

    public k_2(Map<String, List<String>> a) {
        this.a = a;
    }
}
