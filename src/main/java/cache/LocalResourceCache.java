package cache;

/** The downloaded resource package: tempDir is where it lands, downloading while a download runs. */
public class LocalResourceCache {
    public final String tempDir;
    public boolean downloading;

    public LocalResourceCache(String tempDir) {
        this.tempDir = tempDir;
    }
}
