/*
 * Handles the authorize button of the Bluetooth permission dialogs by requesting the given
 * permissions from owner.context under request code 2.
 */
package app.bluetooth2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// 权限相关对话框监听器
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final ScanPermissionActivity owner;
    /**
     * Holds only the permissions that startScan found missing, so it is never empty when built
     * there.
     */
    public final String[] permissions;
    public final int mode; // 0 when a rationale is shown, 1 otherwise

    public PermissionDialogListener(ScanPermissionActivity owner, String[] permissions, int mode) {
        this.owner = owner;
        this.permissions = permissions;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both cases dismiss the dialog, request under code 2 and report the click, so mode does
        // not change the outcome.
        switch (mode) {
            case 0:
                dialog.dismiss();
                // owner.context must be an Activity, or this cast throws ClassCastException.
                ActivityCompat.requestPermissions((Activity) owner.context, permissions, 2);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                break;
            case 1:
            default:
                dialog.dismiss();
                ActivityCompat.requestPermissions((Activity) owner.context, permissions, 2);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                break;
        }
    }
}
