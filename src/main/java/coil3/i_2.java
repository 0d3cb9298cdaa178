package coil3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builder of image request extras: a the entries set so far. */
public final class i_2 {
    public final Map a = new LinkedHashMap();
}
