package o1;

import java.util.ArrayList;
import java.util.List;

/** The camera quirks of this device (a): c(type) is the quirk of that type, or null. */
public final class a_2 {
    public static final a_2 a = new a_2(new ArrayList<>());
    public final List<Object> quirks;

    public a_2(List<Object> quirks) {
        this.quirks = quirks;
    }

    public <T> T c(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return type.cast(quirk);
        }
        return null;
    }
}
