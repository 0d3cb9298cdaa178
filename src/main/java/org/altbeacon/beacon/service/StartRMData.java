package org.altbeacon.beacon.service;

import org.altbeacon.beacon.Region;

/** A start ranging/monitoring request: region a, callback package e, scan periods b and c, background flag d. */
public class StartRMData {
    public Region a;
    public long b;
    public long c;
    public boolean d;
    public String e;

    public StartRMData(int unused) {
    }
}
