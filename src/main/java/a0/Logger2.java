package a0;

/** A tagged logger with four levels. */
public interface Logger2 {
    void w(String tag, String message, Throwable throwable);

    void d(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void i(String tag, String message);
}
