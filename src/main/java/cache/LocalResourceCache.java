package cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded pay-page package: tempDir is where it lands, downloading while a download runs;
 * once unpacked under rootPath, fileNames maps each page url to its file there.
 */
public class LocalResourceCache {
    public final String tempDir;
    public boolean downloading;
    public String rootPath;
    public final Map<String, String> fileNames = new HashMap<>();

    public LocalResourceCache(String tempDir) {
        this.tempDir = tempDir;
    }

    /** Whether pages can be served from the package: it is unpacked and lists pages. */
    public boolean isEnabled() {
        return rootPath != null && new File(rootPath).isDirectory() && !fileNames.isEmpty();
    }
}
