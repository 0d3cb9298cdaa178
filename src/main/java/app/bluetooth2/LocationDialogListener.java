/*
 * Handles the yes button of the two location dialogs built in BluetoothScanner.startScan: mode 0
 * asks for coarse location permission, and any other mode opens the system location settings.
 */
package app.bluetooth2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class LocationDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 for the permission-rationale dialog; any other value, including 1, takes the settings
     * branch.
     */
    public final int mode;
    public final ScanPermissionActivity owner;

    public LocationDialogListener(ScanPermissionActivity owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // Request code 1 matches the direct request in startScan, so both routes yield the
                // same code in the permission result; owner.context must be an Activity for this
                // cast.
                ActivityCompat.requestPermissions((Activity) owner.context, 
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                // The click is reported to the analytics auto-track helper after the action, in
                // both branches.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                break;
            case 1:
            default:
                dialog.dismiss();
                Context context = owner.context;
                // After the user enables location here, startScan has to be called again, because
                // the earlier call already returned.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                break;
        }
    }
}
