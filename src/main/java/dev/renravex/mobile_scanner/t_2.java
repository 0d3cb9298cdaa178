/*
 * Handles a permission result at most once: the first result with code 1 becomes a callback with
 * null on grant or an error code on denial.
 */
package dev.renravex.mobile_scanner;

import android.content.pm.PackageManager;

import io.flutter.plugin.common.PluginRegistry;

/** The camera permission request in flight: the first answer to its code goes to the callback. */
public final class t_2 implements PluginRegistry.RequestPermissionsResultListener {
    public static final int REQUEST_CODE = 1;

    public final r_2 callback;
    public boolean answered;

    public t_2(r_2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false leaves other request codes, and every result after the first answer, to
        // other listeners.
        if (answered || requestCode != REQUEST_CODE) {
            return false;
        }
        answered = true;
        // An empty result array counts as denied, and only the first permission's result is read.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        callback.a(granted ? null : "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        return true;
    }
}
