package unnamed;

/** Error log line of the screen-state monitor: prefix and message under the tag, with the exception. */
public final class LogUtils {
    private LogUtils() {}

    public static void logError(String prefix, String message, String tag, Throwable t) {
        StringOutlines.logError(prefix, message, tag, t);
    }
}
