package android.support.v4.media;

import android.os.Parcel;

/** Holder of the browsable media item type. */
public final class MediaBrowserCompat {
    private MediaBrowserCompat() {
    }

    /** A browsable or playable item: its flags, then its description. */
    public static final class MediaItem {
        public final int a;
        public final MediaDescriptionCompat b;

        public MediaItem(Parcel parcel) {
            this.a = parcel.readInt();
            this.b = MediaDescriptionCompat.CREATOR.createFromParcel(parcel);
        }
    }
}
