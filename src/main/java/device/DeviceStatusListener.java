package device;

/** Told when the watch connects and when its device status changes (AiManager listens). */
public interface DeviceStatusListener {
    void onConnected();

    void onDeviceStatusChange(int status);
}
