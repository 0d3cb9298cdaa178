/*
 * Hands OTA ack bytes to the main handler as a DispatchRunnable with code 28, after logging their
 * length.
 */
package app.dispatch;

import android.util.Log;

import com.bes.sdk.device.HmDevice;

import app.tasks2.DispatchRunnable;

/**
 * OTA ack receiver — posts received OTA ack data to the main handler.
 */
public final class OtaAckReceiver {
    public final DeviceBudsPlugin plugin;

    public OtaAckReceiver(DeviceBudsPlugin plugin) {
        this.plugin = plugin;
    }

    public final void onAckReceived(byte[] data, HmDevice device) {
        // data must not be null, since its length is read here; a null device only logs as null.
        Log.d("DeviceBudsPlugin", "OTA ack data received: " + data.length + " bytes for device "
                + (device != null ? device.d : null));
        DeviceBudsPlugin plugin = this.plugin;
        plugin.mainHandler.post(new DispatchRunnable(data, plugin, 28));
    }
}
