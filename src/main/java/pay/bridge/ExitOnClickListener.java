/*
 * Dialog button handler that ends the whole process. Any click, from any button or dialog it is
 * attached to, calls AppAopHelper.onAppExit and then System.exit(0).
 */
package pay.bridge;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Click listener that exits the application when triggered.
 */
public final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public ExitOnClickListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppAopHelper.onAppExit();
        System.exit(0);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
