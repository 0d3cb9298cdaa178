package bp;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;

/** The scan job scheduler: b the scan results queued for the next job run, c the notification processor. */
public final class g_2 {
    private static final g_2 instance = new g_2();
    public ArrayList<ScanResult> b = new ArrayList<>();
    public org.altbeacon.beacon.c_2 c;

    public static g_2 c() {
        return instance;
    }
}
