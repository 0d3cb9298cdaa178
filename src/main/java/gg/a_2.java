package gg;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers of the service proxies. */
public final class a_2 {
    public static final ClassLoader a = a_2.class.getClassLoader();

    private a_2() {
    }

    /** Writes a present flag, then the parcelable when there is one. */
    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
