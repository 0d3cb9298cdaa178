package deviceinfo;

/** A device id as the UTDID cache keeps it. */
public final class DeviceIdInfo {
    public final Object deviceId;

    public DeviceIdInfo(Object deviceId) {
        this.deviceId = deviceId;
    }
}
