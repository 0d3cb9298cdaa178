package androidx.compose.runtime;

import java.util.HashMap;
import java.util.Map;

/** A composer: the values its composition locals hold, by local. */
public final class i1_2 {
    public final Map<Object, Object> a = new HashMap<>();
}
