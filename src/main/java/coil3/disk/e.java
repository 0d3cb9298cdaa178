package coil3.disk;

import java.io.IOException;

import androidx.compose.foundation.lazy.layout.y0_2;

import okio.FileSystem;
import okio.Path;

/** The disk cache: h its lock, q its file system. */
public final class e {
    public final Object h = new Object();
    public final FileSystem q;

    public e(FileSystem fileSystem) {
        this.q = fileSystem;
    }

    /** Ends an edit: on success each written dirty file replaces the clean one, otherwise the dirty files go. */
    public static void a(e cache, y0_2 editor, boolean success) throws IOException {
        b_2 entry = (b_2) editor.b;
        boolean[] written = (boolean[]) editor.c;
        for (int i = 0; i < entry.d.size(); i++) {
            Path dirty = entry.d.get(i);
            if (success && written[i] && cache.q.exists(dirty)) {
                cache.q.atomicMove(dirty, entry.c.get(i));
            } else {
                cache.q.delete(dirty);
            }
        }
        entry.g = null;
    }
}
