/*
 * Stand-in for the AltBeacon library's Beacon (no registry serves the library): the identifiers
 * (a), tx power (f), rssi (e) and sender address (g) of one packet, decoded by BeaconParser or read
 * back from a parcel; a() is the estimated distance in metres.
 */
package org.altbeacon.beacon;

import android.os.Parcel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Beacon implements Serializable {
    public final List<Identifier> a = new ArrayList<>();
    public final List<String> identifiers;
    public final int txPower;
    public int e;
    public final String address;
    public final int f;
    public final String g;
    public final long timestampMs;

    public Beacon(List<String> identifiers, int txPower, int rssi, String address, long timestampMs) {
        this.identifiers = identifiers;
        for (String id : identifiers) {
            a.add(new Identifier(id));
        }
        this.txPower = txPower;
        this.e = rssi;
        this.address = address;
        this.f = txPower;
        this.g = address;
        this.timestampMs = timestampMs;
    }

    public Beacon(Parcel parcel) {
        this.identifiers = new ArrayList<>();
        parcel.readStringList(identifiers);
        for (String id : identifiers) {
            a.add(new Identifier(id));
        }
        this.e = parcel.readInt();
        this.txPower = 0;
        this.address = null;
        this.f = 0;
        this.g = null;
        this.timestampMs = 0;
    }

    /** The distance from the rssi and the tx power at one metre (free-space path loss). */
    public double a() {
        return Math.pow(10.0, (f - e) / 20.0);
    }

    @Override
    public String toString() {
        return "id: " + String.join(" ", identifiers);
    }
}
