package org.altbeacon.beacon.service;

import android.app.job.JobService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The beacon scan job: a its scan state, b the handler that ends a run, c the scan helper, d
 * whether scanning is on, e_3 whether a stop was asked for.
 */
public abstract class ScanJob extends JobService {
    /** The scan job's id (-1: not set). */
    public static int f = -1;
    public ScanState a;
    public final Handler b = new Handler(Looper.getMainLooper());
    public bp.f c;
    public boolean d;
    public boolean e_3;

    /** Starts scanning; false when there is no scanner. */
    public static boolean a(ScanJob job) {
        if (job.c == null || job.c.d == null) {
            return false;
        }
        job.d = true;
        return true;
    }

    /** The job id that the manifest gives under name, or -1. */
    public static int b(ScanJob job, String name) {
        try {
            ServiceInfo info = job.getPackageManager().getServiceInfo(
                    new ComponentName(job, job.getClass()), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return Integer.parseInt(metaData.get(name).toString());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return -1;
    }

    /** Restarts scanning with the current parameters. */
    public boolean c() {
        e();
        return a(this);
    }

    /** Stops scanning. */
    public void e() {
        d = false;
    }
}
