package com.yalantis.ucrop.model;

import android.os.Parcel;

/** A crop aspect ratio: its title and x:y values. */
public class AspectRatio {
    public final String a;
    public final float b;
    public final float c;

    public AspectRatio(Parcel parcel) {
        this.a = parcel.readString();
        this.b = parcel.readFloat();
        this.c = parcel.readFloat();
    }
}
