package logging;

/** Logs a tag's warnings and errors with the throwable behind them. */
public interface MessageLogger {
    void warn(String tag, String message, Throwable error);

    void error(String tag, String message, Throwable error);
}
