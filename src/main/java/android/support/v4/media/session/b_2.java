package android.support.v4.media.session;

import android.os.Bundle;
import java.io.File;

/**
 * Helpers of the media session: a(path) deletes the file or folder and all it holds; g(bundle)
 * sets a bundle to unparcel with this library's class loader.
 */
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

    /** The bundle, set to unparcel with this library's class loader. */
    public static Bundle g(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(b_2.class.getClassLoader());
        }
        return bundle;
    }
}
