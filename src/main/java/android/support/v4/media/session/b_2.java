package android.support.v4.media.session;

import java.io.File;

/** File helper: a(path) deletes the file or folder and all it holds. */
public final class b_2 {
    private b_2() {
    }

    public static void a(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
