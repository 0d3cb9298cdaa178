package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.Parcel;

/** A versioned parcelable carried as a bundle. */
public class ParcelImpl {
    public final Bundle a;

    public ParcelImpl(Parcel parcel) {
        this.a = parcel.readBundle(ParcelImpl.class.getClassLoader());
    }
}
