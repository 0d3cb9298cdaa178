package logformat;

/** Formats one log line from its priority, time, tag and message. */
public interface LogLineFormatter {
    String format(int priority, long time, String tag, String message);
}
