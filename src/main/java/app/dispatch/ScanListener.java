package app.dispatch;

import com.bes.sdk.utils.DeviceProtocol;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The protocols that a device_buds scan looks for: the plugin's current protocol (set by
 * scanDevices), read each time, so the scan that starts and the one that stops see the same value.
 */
public final class ScanListener extends AbstractCollection<DeviceProtocol> {
    public final DeviceBudsPlugin plugin;

    public ScanListener(DeviceBudsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Iterator<DeviceProtocol> iterator() {
        return Collections.singletonList(plugin.defaultProtocol).iterator();
    }

    @Override
    public int size() {
        return 1;
    }
}
