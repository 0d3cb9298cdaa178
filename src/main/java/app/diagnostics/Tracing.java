package app.diagnostics;

import android.os.Trace;

/** The app's trace sections, named by number. */
public final class Tracing {
    private Tracing() {
    }

    public static void beginTrace(int id) {
        Trace.beginSection("trace-" + id);
    }
}
