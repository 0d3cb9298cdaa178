package diskcache;

import java.io.File;

/** One key's files in a DiskCache; readable once an edit has been committed. */
public final class DiskCacheEntry {
    public final File[] cleanFiles;
    public boolean readable;
    public Object currentEditor;

    public DiskCacheEntry(File directory, String key, int valueCount) {
        cleanFiles = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            cleanFiles[i] = new File(directory, key + "." + i);
        }
    }
}
