/*
 * Builds a tag holder whose log calls reach android.util.Log under that tag.
 */
package logger;

import android.util.Log;

/** Loggers by tag: forTag(tag).logger().log(priority, message, error) writes to android.util.Log at that priority. */
public final class LoggerRegistry {
    private final String tag;

    private LoggerRegistry(String tag) {
        this.tag = tag;
    }

    /**
     * Each call makes a fresh instance; nothing is cached per tag.
     */
    public static LoggerRegistry forTag(String tag) {
        return new LoggerRegistry(tag);
    }

    /**
     * Returns this object, so forTag(tag).logger() and forTag(tag) act alike.
     */
    public LoggerRegistry logger() {
        return this;
    }

    public void log(int priority, String message, Throwable error) {
        // A null message prints as "null".
        Log.println(priority, tag, error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }
}
