/*
 * Forwards SOCKS5 handler lines to ProxyLogger at info, warn or error level.
 */
package logging;

import ai.calvalia.proxy.logging.ProxyLogger;
import ai.calvalia.proxy.logging.ProxyLogger$LogLevel;

/** The SOCKS5 handlers' logger. */
public final class AppLogger {
    /**
     * Private, so only the static methods are used.
     */
    private AppLogger() {
    }

    public static void info(String tag, String message) {
        ProxyLogger.log(ProxyLogger$LogLevel.INFO, tag, message, null);
    }

    /**
     * Takes the throwable first, unlike error, which takes it last; both pass it to ProxyLogger
     * unchanged.
     */
    public static void warn(Throwable throwable, String tag, String message) {
        ProxyLogger.log(ProxyLogger$LogLevel.WARN, tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        ProxyLogger.log(ProxyLogger$LogLevel.ERROR, tag, message, throwable);
    }
}
