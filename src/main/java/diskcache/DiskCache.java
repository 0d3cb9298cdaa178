package diskcache;

import java.io.File;
import java.io.IOException;

import androidx.compose.foundation.lazy.layout.y0_2;

/** A file cache in a directory, valueCount files per key, edited through a y0_2 editor. */
public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /** Ends the editor's edit: a commit makes the entry readable, an abort deletes what a new entry wrote. */
    public static void completeEdit(DiskCache cache, y0_2 editor, boolean success) throws IOException {
        synchronized (cache) {
            DiskCacheEntry entry = (DiskCacheEntry) editor.b;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            if (!success && !entry.readable) {
                boolean[] written = (boolean[]) editor.c;
                for (int i = 0; i < cache.valueCount; i++) {
                    if (written[i] && entry.cleanFiles[i].exists() && !entry.cleanFiles[i].delete()) {
                        throw new IOException("failed to delete " + entry.cleanFiles[i]);
                    }
                }
            }
            entry.readable |= success;
            entry.currentEditor = null;
        }
    }
}
