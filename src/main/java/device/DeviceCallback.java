package device;

import com.bes.sdk.device.HmDevice;

/** Told about a found device. */
public interface DeviceCallback {
    void onDevice(HmDevice device);
}
