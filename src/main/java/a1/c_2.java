package a1;

import java.util.ArrayList;
import java.util.List;

/** The camera quirks of this device (a): c(type) is the quirk of that type, or null. */
public final class c_2 {
    public static final c_2 a = new c_2(new ArrayList<>());
    public final List<Object> quirks;

    public c_2(List<Object> quirks) {
        this.quirks = quirks;
    }

    public <T> T c(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return type.cast(quirk);
        }
        return null;
    }
}
