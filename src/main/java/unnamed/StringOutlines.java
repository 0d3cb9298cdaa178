package unnamed;

/** Shared string helpers: a logged error line and a three-part builder. */
public final class StringOutlines {
    private StringOutlines() {
    }

    /** Logs prefix + message under tag, with the throwable. */
    public static void logError(String prefix, String message, String tag, Throwable t) {
        io.reactivex.rxjava3.exceptions.AppLog.error(tag, prefix + message, t);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
