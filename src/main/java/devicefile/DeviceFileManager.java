package devicefile;

/**
 * Pulls files (logs and the like) from the watch: the one instance is made on the first
 * device-file reply, with its handler thread.
 */
public final class DeviceFileManager {
    public static volatile DeviceFileManager instance;

    public final int kind;

    public DeviceFileManager(int kind) {
        this.kind = kind;
    }
}
