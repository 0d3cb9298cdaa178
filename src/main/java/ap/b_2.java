package ap;

import android.util.Log;

/** The beacon scanner's log: a() writes a debug line, f() a warning, with optional format arguments. */
public final class b_2 {
    private b_2() {
    }

    public static void a(String tag, String message, Object... args) {
        Log.d(tag, args.length > 0 ? String.format(message, args) : message);
    }

    public static void f(String tag, String message, Object... args) {
        Log.w(tag, args.length > 0 ? String.format(message, args) : message);
    }
}
