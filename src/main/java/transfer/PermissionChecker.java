package transfer;

import android.content.Context;

/** Checks a runtime permission, optionally with its app op (PermissionUtils does the work). */
public interface PermissionChecker {
    int checkPermissionWithFlag(Context context, String permission, boolean checkAppOps);

    int checkPermission(Context context, String permission);
}
