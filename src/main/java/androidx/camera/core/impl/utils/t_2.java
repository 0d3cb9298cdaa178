package androidx.camera.core.impl.utils;

import android.util.Log;

/** The payment SDK's log: a(tag, message) and b(error). */
public final class t_2 {
    private t_2() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    public static void b(Throwable error) {
        Log.e("mspl", "", error);
    }
}
