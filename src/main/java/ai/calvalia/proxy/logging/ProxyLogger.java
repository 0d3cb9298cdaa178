package ai.calvalia.proxy.logging;

import io.reactivex.rxjava3.exceptions.AppLog;

/**
 * The proxy's log sink: the proxy's loggers (AppLogger, Logger3, logging.Logger) hand each line
 * here with its level, and it goes to the app logger.
 */
public final class ProxyLogger {
    private ProxyLogger() {
    }

    public static void log(ProxyLogger$LogLevel level, String tag, String message, Throwable throwable) {
        switch (level) {
            case DEBUG:
                AppLog.debug(tag, message);
                break;
            case INFO:
                AppLog.info(tag, message);
                break;
            case WARN:
                if (throwable != null) AppLog.warn(tag, message, throwable); else AppLog.warn(tag, message);
                break;
            default:
                if (throwable != null) AppLog.error(tag, message, throwable); else AppLog.error(tag, message);
        }
    }
}
