package logging;

/** Prints a log line of a level (android.util.Log's levels). */
public interface LogPrinter {
    void log(int level, String tag, String message);
}
