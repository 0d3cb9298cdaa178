package android.support.v4.media;

import android.media.MediaDescription;
import android.net.Uri;

/** The media URI of a platform MediaDescription. */
public final class d_2 {
    private d_2() {
    }

    public static Uri a(MediaDescription description) {
        return description.getMediaUri();
    }
}
