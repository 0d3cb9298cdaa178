/*
 * Reads the device id from the private "utdid" preferences file, and creates one on first use from
 * 12 random bytes written as 24 lowercase hex digits.
 */
package utdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import deviceinfo.DeviceIdInfo;

/** The device's UTDID: made once (24 hex digits), kept in the app's preferences, cached here. */
public final class UtdidCache {
    public static DeviceIdInfo cached;

    private UtdidCache() {
    }

    public static DeviceIdInfo load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        // The id is made and saved only when the key is missing, so later loads return the same
        // stored value.
        if (id == null) {
            byte[] bytes = new byte[12];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking keeps negative bytes positive, so -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString("utdid", id).apply();
        }
        return new DeviceIdInfo(id);
    }
}
