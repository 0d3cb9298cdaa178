package org.altbeacon.beacon.service;

import android.content.Context;

/**
 * What the beacon scan jobs keep between runs: a monitoring status, b ranged regions, c the
 * extra-data tracker, d the parsers; b() how long a job scans. c(ctx) restores it, d() saves it.
 */
public class ScanState {
    private static ScanState saved;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public long scanJobRuntimeMillis = 10_000L;

    public static synchronized ScanState c(Context context) {
        if (saved == null) {
            saved = new ScanState();
        }
        return saved;
    }

    public long b() {
        return scanJobRuntimeMillis;
    }

    public void d() {
        synchronized (ScanState.class) {
            saved = this;
        }
    }
}
