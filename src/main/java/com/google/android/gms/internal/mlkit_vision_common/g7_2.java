package com.google.android.gms.internal.mlkit_vision_common;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

/** RTP data specs. */
public final class g7_2 {
    private g7_2() {
    }

    /** The spec of an incoming RTP stream on a local port (0 lets the system pick one). */
    public static DataSpec c(int port) {
        return new DataSpec(Uri.parse("rtp://0.0.0.0:" + port));
    }
}
