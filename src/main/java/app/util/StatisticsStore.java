package app.util;

import android.util.Log;

/** Counts an event of a session (logged). */
public final class StatisticsStore {
    private StatisticsStore() {
    }

    public static void record(Object session, Object activity, String event) {
        Log.i("StatisticsStore", event);
    }
}
