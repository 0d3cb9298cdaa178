package ad;

import androidx.camera.core.impl.Quirk;

import java.util.List;

/** The device's camera quirks; c gives the one of a class, or null. */
public final class d_2 {
    private final List<Quirk> quirks;

    public d_2(List<Quirk> quirks) {
        this.quirks = quirks;
    }

    /** All quirks of a class. */
    public <T extends Quirk> List<T> d(Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (Quirk quirk : quirks) {
            if (type.isInstance(quirk)) {
                found.add(type.cast(quirk));
            }
        }
        return found;
    }

    public <T extends Quirk> T c(Class<T> type) {
        for (Quirk quirk : quirks) {
            if (quirk.getClass() == type) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
