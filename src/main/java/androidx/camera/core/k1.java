package androidx.camera.core;

import android.net.Uri;

/** Where a saved picture went (a: its uri, null when it was written to a stream). */
public final class k1 {
    public final Uri a;

    public k1(Uri a) {
        this.a = a;
    }
}
