/*
 * Runnable that reports one device event to the plugin according to kind: 0 hands the device to
 * sendDeviceDisconnected, 1 records it as the plugin's connected device and sends a connected
 * event, and any other value builds a deviceFound map for the plugin's event sink.
 * DeviceFoundHandler posts it with kind 2 to the plugin's main handler.
 */
package app.dispatch;

import com.bes.sdk.device.HmDevice;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Emits a device-related event (disconnect / connect / found).
 * The kind selects the branch.
 */
public final class DeviceEventTask implements Runnable {
    public final int kind;
    public final DeviceBudsPlugin plugin;
    public final HmDevice device;

    public DeviceEventTask(DeviceBudsPlugin plugin, HmDevice device, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                plugin.sendDeviceDisconnected(device);
                return;
            case 1: {
                // The connected device is stored before the event goes out, so the plugin field
                // already holds it when sendDeviceConnected runs.
                plugin.connectedDevice = device;
                DeviceBudsPlugin.sendDeviceConnected(plugin, device);
                return;
            }
            default: {
                // The id uses the same fallback as DeviceFoundHandler: device.a, then device.b,
                // then the literal "unknown", so it is never null.
                String deviceId = device.a;
                if (deviceId == null) {
                    deviceId = device.b;
                    if (deviceId == null) {
                        deviceId = "unknown";
                    }
                }
                Pair typePair = new Pair<>("type", "deviceFound");
                Pair idPair = new Pair<>("deviceId", deviceId);
                String deviceName = device.d == null ? "Unknown" : device.d;
                Pair[] devicePairs = new Pair[4];
                devicePairs[0] = idPair;
                devicePairs[1] = new Pair<>("deviceName", deviceName);
                devicePairs[2] = new Pair<>("rssi", device.c);
                devicePairs[3] = new Pair<>("isConnected", Boolean.FALSE);
                // The device fields become a nested map under the "device" key. isConnected is
                // always false here, and the timestamp is taken when run executes, not when the
                // task was built.
                Map deviceInfo = MapsKt.mapOf(devicePairs);
                Pair[] eventPairs = new Pair[3];
                eventPairs[0] = typePair;
                eventPairs[1] = new Pair<>("device", deviceInfo);
                eventPairs[2] = new Pair<>("timestamp", System.currentTimeMillis());
                Map event = MapsKt.mapOf(eventPairs);
                EventChannel.EventSink sink = plugin.eventSink;
                // With no sink set, the event is dropped without error.
                if (sink != null) {
                    sink.success(event);
                }
                return;
            }
        }
    }
}
