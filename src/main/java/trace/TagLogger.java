package trace;

/** Logs a tag's debug, info and error lines. */
public interface TagLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void error(String tag, String message);
}
