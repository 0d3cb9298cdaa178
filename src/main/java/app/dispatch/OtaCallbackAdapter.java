package app.dispatch;

import ota.OtaCallback;

/**
 * OTA callback bound to the plugin.
 */
public final class OtaCallbackAdapter implements OtaCallback {
    public final DeviceBudsPlugin plugin;

    public OtaCallbackAdapter(DeviceBudsPlugin plugin) {
        this.plugin = plugin;
    }
}
