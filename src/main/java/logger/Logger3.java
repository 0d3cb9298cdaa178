/*
 * Forwards proxy listener lines to ProxyLogger: info lines with no throwable, error lines with
 * theirs.
 */
package logger;

import ai.calvalia.proxy.logging.ProxyLogger;
import ai.calvalia.proxy.logging.ProxyLogger$LogLevel;

/** The proxy listeners' logger. */
public final class Logger3 {
    /**
     * The static methods below never use this instance.
     */
    public static final Logger2 Companion = new Logger2();

    private Logger3() {
    }

    public static void log(String tag, String message) {
        ProxyLogger.log(ProxyLogger$LogLevel.INFO, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        ProxyLogger.log(ProxyLogger$LogLevel.ERROR, tag, message, throwable);
    }
}
