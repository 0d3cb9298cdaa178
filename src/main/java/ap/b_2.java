/*
 * Static wrappers over android.util.Log, each taking a tag and a message at a fixed level.
 */
package ap;

import android.util.Log;

/** The beacon library's log. */
public final class b_2 {
    private b_2() {
    }

    public static void a(String tag, String format, Object... args) {
        // String.format runs only when arguments are given, so a message with a literal % and no
        // arguments is logged unchanged.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void b(Throwable error, String tag, String message) {
        Log.e(tag, message, error);
    }

    public static void c(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
