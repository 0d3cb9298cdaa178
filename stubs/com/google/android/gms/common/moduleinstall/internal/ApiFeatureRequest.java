// Stand-in for Play services' module-install request (Play services does not run on the JVM):
// the APIs whose modules are asked for, written to a parcel for the module-install service.
package com.google.android.gms.common.moduleinstall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ApiFeatureRequest implements Parcelable {
    private final List<String> apis;

    public ApiFeatureRequest(List<String> apis) {
        this.apis = new ArrayList<>(apis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(apis);
    }
}
