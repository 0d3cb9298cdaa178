package com.lormeza.syncservice.h;

import android.util.Log;

/** Reports a camera call's error code. */
public final class a_2 {
    private a_2() {
    }

    public static void h(int code, String message) {
        Log.e("TECamera", "error " + code + " " + message);
    }
}
