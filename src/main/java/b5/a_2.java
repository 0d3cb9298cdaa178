/*
 * Sends media warnings to Log.w, and failures with a cause to Log.e, under the caller's tag.
 */
package b5;

import android.util.Log;

/** Media log. */
public final class a_2 {
    private a_2() {
    }

    public static void s(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
