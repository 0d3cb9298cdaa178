package ai.calvalia.proxy.logging;

import io.reactivex.rxjava3.exceptions.a_2;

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
                a_2.m(tag, message);
                break;
            case INFO:
                a_2.i(tag, message);
                break;
            case WARN:
                if (throwable != null) a_2.v(tag, message, throwable); else a_2.u(tag, message);
                break;
            default:
                if (throwable != null) a_2.k(tag, message, throwable); else a_2.j(tag, message);
        }
    }
}
