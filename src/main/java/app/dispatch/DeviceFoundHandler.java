package app.dispatch;

import android.util.Log;

import com.bes.sdk.device.HmDevice;

/**
 * Device found handler — stores a found device and emits a deviceFound event.
 */
public final class DeviceFoundHandler {
    public final DeviceBudsPlugin plugin;

    public DeviceFoundHandler(DeviceBudsPlugin plugin) {
        this.plugin = plugin;
    }

    public final void onDeviceFound(HmDevice device) {
        // A device without either id is stored under "unknown".
        String deviceId = device.a;
        if (deviceId == null) {
            deviceId = device.b;
            if (deviceId == null) {
                deviceId = "unknown";
            }
        }
        Log.d("DeviceBudsPlugin", "Device found: " + device.d + " (" + deviceId + ")");
        // A repeated id replaces the earlier device, and an event is still posted for every
        // report.
        plugin.scannedDevices.put(deviceId, device);
        // the event is sent from the main handler
        plugin.mainHandler.post(new DeviceEventTask(plugin, device, 2));
    }
}
