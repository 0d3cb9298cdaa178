package androidx.camera.video.internal.encoder;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.widget.c3_2;

import com.fluttercandies.photo_manager.core.entity.PermissionResult;

import java.util.Arrays;
import java.util.List;

/** photo_manager's permission delegate: asks for or checks the media permissions of one Android version. */
public abstract class f0_2 {
    /** Asks for what requestType (1 images, 2 video, 4 audio) needs, or tells utils' listener that all is granted. */
    public abstract void C(c3_2 utils, Context context, int requestType, boolean needLocationPermission);

    /** The current state of what requestType needs. */
    public abstract PermissionResult p(Application context, int requestType);

    /** Whether the media location may be read. */
    public abstract boolean s(Context context);

    /** Whether the app's manifest declares the permission. */
    public static boolean v(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the permission is granted. */
    public static boolean t(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every one of the permissions is granted. */
    public boolean w(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!t(context, permission)) return false;
        }
        return true;
    }

    /** Asks the user for the permissions through utils' activity, under requestCode. */
    public static void D(c3_2 utils, List<String> permissions, int requestCode) {
        utils.request(permissions, requestCode);
    }
}
