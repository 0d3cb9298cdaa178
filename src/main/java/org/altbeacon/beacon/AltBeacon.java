package org.altbeacon.beacon;

import android.os.Parcel;

/** A beacon in the AltBeacon layout. */
public class AltBeacon extends Beacon {
    public AltBeacon(Parcel parcel) {
        super(parcel);
    }
}
