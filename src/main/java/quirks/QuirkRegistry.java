package quirks;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

/** The device quirks in force; find(type) is the one of that type, or null. */
public final class QuirkRegistry {
    public static final QuirkRegistry instance = new QuirkRegistry();

    private final List<Quirk> quirks = new ArrayList<>();

    public synchronized void add(Quirk quirk) {
        quirks.add(quirk);
    }

    public synchronized Quirk find(Class<? extends Quirk> type) {
        for (Quirk quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
