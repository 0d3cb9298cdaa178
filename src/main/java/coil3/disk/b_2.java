package coil3.disk;

import java.util.ArrayList;

import okio.Path;

/** A disk cache entry: c the clean files, d the dirty files an editor writes, g the current editor. */
public final class b_2 {
    public final ArrayList<Path> c = new ArrayList<>();
    public final ArrayList<Path> d = new ArrayList<>();
    public Object g;

    public b_2(Path directory, String key, int valueCount) {
        for (int i = 0; i < valueCount; i++) {
            c.add(directory.resolve(key + "." + i));
            d.add(directory.resolve(key + "." + i + ".tmp"));
        }
    }
}
