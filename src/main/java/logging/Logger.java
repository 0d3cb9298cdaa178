/*
 * Forwards codec lines to ProxyLogger: debug lines carry no throwable, error lines pass theirs on.
 */
package logging;

import ai.calvalia.proxy.logging.ProxyLogger;
import ai.calvalia.proxy.logging.ProxyLogger$LogLevel;

/** The passthrough codec's logger. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        ProxyLogger.log(ProxyLogger$LogLevel.DEBUG, tag, message, null);
    }

    /**
     * The throwable goes to ProxyLogger as given.
     */
    public static void error(String tag, String message, Throwable throwable) {
        ProxyLogger.log(ProxyLogger$LogLevel.ERROR, tag, message, throwable);
    }
}
