package common;

import android.os.Build;

/** Facts about the device the player logs with its errors. */
public final class Util {
    public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Util() {
    }
}
