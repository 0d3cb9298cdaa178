package report;

import android.util.Log;

/** Reports an app event (a numeric code, a message and a payload) to the log. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String code, String message, Object payload) {
        Log.i("EventReporter", code + " " + message + " " + payload);
    }
}
