package android.support.v4.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

/** A media item's description; i keeps the platform description it was read from. */
public final class MediaDescriptionCompat {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<MediaDescriptionCompat> CREATOR = (Parcelable.Creator) new ParcelCreator(1);
    public final String a;
    public final CharSequence b;
    public final CharSequence c;
    public final CharSequence d;
    public final Bitmap e;
    public final Uri f;
    public final Bundle g;
    public final Uri h;
    public Object i;

    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description,
            Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.a = mediaId;
        this.b = title;
        this.c = subtitle;
        this.d = description;
        this.e = iconBitmap;
        this.f = iconUri;
        this.g = extras;
        this.h = mediaUri;
    }
}
