package unnamed;

import io.reactivex.rxjava3.exceptions.AppLog;

/** Logs a number after its label: logInt(42, "Steps: ", tag) writes "Steps: 42". */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logInt(int value, String prefix, String tag) {
        AppLog.info(tag, prefix + value);
    }
}
