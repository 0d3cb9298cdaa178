package androidx.camera.core.impl.utils;

import android.util.Log;

/** The payment SDK's log: a writes a line under a tag, b records an exception. */
public final class t_2 {
    private t_2() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void b(Throwable error) {
        Log.e("mspl", String.valueOf(error), error);
    }
}
