/* Stand-in for the AltBeacon library's Beacon (no registry serves the library): the identifiers, tx power and rssi (e) of one packet. */
package org.altbeacon.beacon;

import java.util.List;

public class Beacon {
    public final List<String> identifiers;
    public final int txPower;
    public final int e;
    public final String address;
    public final long timestampMs;

    public Beacon(List<String> identifiers, int txPower, int rssi, String address, long timestampMs) {
        this.identifiers = identifiers;
        this.txPower = txPower;
        this.e = rssi;
        this.address = address;
        this.timestampMs = timestampMs;
    }

    @Override
    public String toString() {
        return "id: " + String.join(" ", identifiers);
    }
}
