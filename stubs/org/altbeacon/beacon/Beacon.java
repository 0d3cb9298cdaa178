/*
 * Stand-in for the AltBeacon library's Beacon (no registry serves the library): the identifiers
 * (a), tx power and rssi (e) of one packet, decoded by BeaconParser or read back from a parcel.
 */
package org.altbeacon.beacon;

import android.os.Parcel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Beacon implements Serializable {
    public final List<String> a;
    public final List<String> identifiers;
    public final int txPower;
    public int e;
    public final String address;
    public final long timestampMs;

    public Beacon(List<String> identifiers, int txPower, int rssi, String address, long timestampMs) {
        this.a = identifiers;
        this.identifiers = identifiers;
        this.txPower = txPower;
        this.e = rssi;
        this.address = address;
        this.timestampMs = timestampMs;
    }

    public Beacon(Parcel parcel) {
        this.a = new ArrayList<>();
        parcel.readStringList(a);
        this.identifiers = a;
        this.e = parcel.readInt();
        this.txPower = 0;
        this.address = null;
        this.timestampMs = 0;
    }

    @Override
    public String toString() {
        return "id: " + String.join(" ", identifiers);
    }
}
