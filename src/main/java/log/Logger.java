package log;

/** A logger taking whole debug and error lines. */
public interface Logger {
    void debug(String msg);

    void error(String msg);
}
