/*
 * Decides whether this process holds a permission in two stages: the runtime grant first, then the
 * app op mapped to it.
 */
package transfer;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Runtime permission checks: the permission itself and, when asked, the app op behind it. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Always includes the app op check.
     */
    public static int checkPermission(Context context, String permission) {
        return checkPermissionWithFlag(context, permission, true);
    }

    public static int checkPermissionWithFlag(Context context, String permission, boolean checkAppOps) {
        // A missing runtime grant denies at once, without looking at the app op.
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // Permissions that map to no app op, or calls that skip the check, rest on the runtime
        // grant alone.
        if (!checkAppOps || op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        // The NoThrow variant returns an error mode instead of throwing; only MODE_ALLOWED grants,
        // so ignored, default or errored modes all deny.
        int mode = ops.noteProxyOpNoThrow(op, context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
