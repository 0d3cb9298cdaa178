package android.support.v4.media;

import android.os.Bundle;
import android.os.Parcel;

/** Media metadata, kept as the bundle it travels in. */
public final class MediaMetadataCompat {
    public final Bundle a;

    public MediaMetadataCompat(Parcel parcel) {
        this.a = parcel.readBundle(MediaMetadataCompat.class.getClassLoader());
    }
}
