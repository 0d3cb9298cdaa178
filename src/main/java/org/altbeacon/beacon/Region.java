package org.altbeacon.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A beacon region: its unique id and the identifiers that a beacon must match. */
public class Region implements Parcelable, Serializable {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<Region> CREATOR = (Parcelable.Creator) new ParcelCreator(18);
    public final String a;
    public final List<String> b;

    public Region(Parcel parcel) {
        this.a = parcel.readString();
        this.b = new ArrayList<>();
        parcel.readStringList(this.b);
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
