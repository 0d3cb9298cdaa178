/*
 * Builds a JSON string from the OS name, the Android release, the device model and the given SDK
 * version, and adds the package name only when withApp is true and the context is not null.
 */
package wap;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The client facts a WAP pay page asks for, as JSON. */
public final class ClientInfo {
    private ClientInfo() {
    }

    public static String collect(Context context, String sdkVersion, boolean withApp) {
        JSONObject info = new JSONObject();
        try {
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("sdkVersion", sdkVersion);
            if (withApp && context != null) {
                info.put("packageName", context.getPackageName());
            }
        } catch (JSONException e) {
            // Rethrows the checked JSONException unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
