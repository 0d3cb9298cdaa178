package org.altbeacon.beacon;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A detected beacon: its identifiers and e, the signal strength it was seen at. */
public class Beacon implements Serializable {
    public final List<String> a = new ArrayList<>();
    public int e;

    public Beacon(Parcel parcel) {
        parcel.readStringList(a);
        this.e = parcel.readInt();
    }
}
