package log;

import app.filetransfer.LogConfig;

/** One-line logging under a tag, through the app's log config. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LogConfig.debug(tag, msg);
    }
}
