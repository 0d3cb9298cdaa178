package th;

import java.util.Collections;
import java.util.Map;

/** Monitoring annotations of a primitive set; b the empty ones. */
public final class a_2 {
    public static final a_2 b = new a_2(Collections.emptyMap());
    public final Map a;

    public a_2(Map a) {
        this.a = a;
    }
}
