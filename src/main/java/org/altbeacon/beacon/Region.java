package org.altbeacon.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A beacon region: its unique id (a, also c) and the identifiers that a beacon must match (b; a(i) reads one). */
public class Region implements Parcelable, Serializable {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<Region> CREATOR = (Parcelable.Creator) new ParcelCreator(18);
    public final String a;
    public final List<String> b;
    public final String c;

    public Region(Parcel parcel) {
        this.a = parcel.readString();
        this.b = new ArrayList<>();
        parcel.readStringList(this.b);
        this.c = a;
    }

    /** The identifier at that place, or null when the region leaves it open. */
    public Identifier a(int index) {
        return index < b.size() && b.get(index) != null ? new Identifier(b.get(index)) : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && java.util.Objects.equals(a, ((Region) other).a);
    }

    @Override
    public int hashCode() {
        return a == null ? 0 : a.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
        out.writeStringList(b);
    }
}
