package app.util;

import android.util.Log;

/** Counts an event of a session (logged). */
public final class StatisticsStore {
    private StatisticsStore() {
    }

    public static void record(Object session, Object activity, String event) {
        Log.i("StatisticsStore", event);
    }

    /** Writes the payment's records, with the extra line, under the reporter's key. */
    public static void save(android.content.Context context, app.measure.timeline.ErrorReporter reporter, String key, String extra) {
        SessionUtil.saveSession(context, reporter.prefixed(key), reporter.format() + "\n" + extra);
    }
}
