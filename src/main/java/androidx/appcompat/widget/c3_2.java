package androidx.appcompat.widget;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.permission.PermissionListener;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * photo_manager's permission requests: asks through the activity and hands the user's answer to the
 * listener g.
 */
public final class c3_2 implements PluginRegistry.RequestPermissionsResultListener {
    public Activity activity;
    /** The listener of the current request (a PermissionListener), or null. */
    public Object g;
    /** The event store a cleanup step runs its transaction on. */
    public Object c;
    private int requestCode = -1;

    public void request(List<String> permissions, int requestCode) {
        if (activity == null) throw new IllegalStateException("Activity for the permission request is not exist.");
        this.requestCode = requestCode;
        activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
    }

    @Override
    public boolean onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (code != requestCode) return false;
        requestCode = -1;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionListener listener = (PermissionListener) g;
        if (listener != null) {
            if (denied.isEmpty()) listener.onGranted(granted);
            else listener.onDenied(denied, granted);
        }
        return true;
    }

    /** The log event being encoded (a) and the upload scheduler (d) when this holds the encoder's state. */
    public Object a;
    public Object d;
}
