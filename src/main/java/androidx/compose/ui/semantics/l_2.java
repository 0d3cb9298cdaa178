package androidx.compose.ui.semantics;

import java.util.HashMap;
import java.util.Map;

/** A node's semantics properties, by key. */
public final class l_2 {
    public final Map<Object, Object> a = new HashMap<>();
}
