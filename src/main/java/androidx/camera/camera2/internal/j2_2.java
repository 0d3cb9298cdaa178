package androidx.camera.camera2.internal;

import app.dispatch.DeviceBudsPlugin;

import com.bes.sdk.device.HmDevice;

/** The earbuds' OTA link (TOTA) came up or went down: tells Dart that the device is connected, or that the connected one is gone. */
public final class j2_2 implements Runnable {
    public final boolean connected;
    public final DeviceBudsPlugin plugin;
    public final HmDevice device;

    public j2_2(boolean connected, DeviceBudsPlugin plugin, HmDevice device) {
        this.connected = connected;
        this.plugin = plugin;
        this.device = device;
    }

    @Override
    public void run() {
        if (connected) {
            plugin.connectedDevice = device;
            DeviceBudsPlugin.sendDeviceConnected(plugin, device);
        } else if (plugin.connectedDevice != null) {
            // Like a lost link (OtaMessageTask 444): a device that was connected is reported gone.
            HmDevice gone = plugin.connectedDevice;
            plugin.connectedDevice = null;
            plugin.sendDeviceDisconnected(gone);
        }
    }
}
