/*
 * An immutable value that names an OAuth scope by its URI, with a version code; CREATOR is the
 * Parcelable.Creator used to rebuild it from a parcel.
 */
package com.google.android.gms.common.api;

import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

/** An OAuth scope granted to an account. */
public class Scope {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<Scope> CREATOR = (Parcelable.Creator) new ParcelCreator(23);
    public final int versionCode;
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }
}
