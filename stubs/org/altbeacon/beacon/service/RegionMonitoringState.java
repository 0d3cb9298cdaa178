/*
 * Stand-in for the AltBeacon library's RegionMonitoringState (no registry serves the library):
 * whether the phone is inside the region (a) and when it was last seen there (b, elapsed ms).
 */
package org.altbeacon.beacon.service;

import java.io.Serializable;

public class RegionMonitoringState implements Serializable {
    public final Callback callback;
    public boolean a;
    public long b;

    public RegionMonitoringState(Callback callback) {
        this.callback = callback;
    }
}
