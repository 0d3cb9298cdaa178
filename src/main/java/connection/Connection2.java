package connection;

/** The device-log manager's file link to the watch (DeviceLogManager.fileManager); its callers call no member on it. */
public interface Connection2 {
}
