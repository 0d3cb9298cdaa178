/*
 * Logs at info level under the plugin's tag; String.valueOf turns a null message into "null".
 */
package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/** flutter_image_compress's log. */
public final class b8_2 {
    private b8_2() {
    }

    public static void c(String message) {
        Log.i("flutter_image_compress", String.valueOf(message));
    }
}
