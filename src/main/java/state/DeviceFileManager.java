package state;

/** Which image of the earbuds an OTA writes: the number that the session hands the device with its start. */
public final class DeviceFileManager {
    public final int type;

    public DeviceFileManager(int type) {
        this.type = type;
    }
}
