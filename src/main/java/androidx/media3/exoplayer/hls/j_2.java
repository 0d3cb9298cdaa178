package androidx.media3.exoplayer.hls;

import android.net.Uri;

/** A playlist load: m the playlist's URI. */
public class j_2 {
    public final Uri m;

    public j_2(Uri m) {
        this.m = m;
    }
}
