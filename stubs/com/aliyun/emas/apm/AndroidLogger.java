/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): logs to android.util.Log at or above one level. */
package com.aliyun.emas.apm;

import android.util.Log;

public final class AndroidLogger {
    private static volatile int level = Log.INFO;
    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private void log(int priority, String msg, Throwable e) {
        if (priority >= level) {
            Log.println(priority, tag, e == null ? msg : msg + '\n' + Log.getStackTraceString(e));
        }
    }

    public void verbose(String msg) { log(Log.VERBOSE, msg, null); }
    public void debug(String msg) { log(Log.DEBUG, msg, null); }
    public void info(String msg) { log(Log.INFO, msg, null); }
    public void warn(String msg) { log(Log.WARN, msg, null); }
    public void error(String msg) { log(Log.ERROR, msg, null); }
    public void verbose(String msg, Throwable e) { log(Log.VERBOSE, msg, e); }
    public void debug(String msg, Throwable e) { log(Log.DEBUG, msg, e); }
    public void info(String msg, Throwable e) { log(Log.INFO, msg, e); }
    public void warn(String msg, Throwable e) { log(Log.WARN, msg, e); }
    public void error(String msg, Throwable e) { log(Log.ERROR, msg, e); }
}
