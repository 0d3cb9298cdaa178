package listeners;

import btlog.DeviceLogManager;

/**
 * The device-log manager's listener that LogManager reports to: onLog(header, text, time) a log
 * line, onError(code) a failed start, onLogStop() the end of logging; owner is that manager.
 */
public class ListenerHolder {
    public final Object owner;

    public ListenerHolder(Object owner) {
        this.owner = owner;
    }

    public void onLog(byte header, String text, String timestamp) {
        ((DeviceLogManager) owner).log(timestamp + text);
    }

    public void onError(int code) {
        ((DeviceLogManager) owner).log("log error: " + code);
    }

    public void onLogStop() {
        ((DeviceLogManager) owner).finishLog();
    }
}
