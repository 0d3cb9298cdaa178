package util;

import android.media.AudioDeviceInfo;

/** Audio device helpers. */
public final class RtspConstants {
    private RtspConstants() {
    }

    /** Whether device (by id) is among devices; a null device is never contained. */
    public static boolean containsDevice(AudioDeviceInfo[] devices, AudioDeviceInfo device) {
        if (device == null) return false;
        for (AudioDeviceInfo d : devices) {
            if (d.getId() == device.getId()) return true;
        }
        return false;
    }
}
