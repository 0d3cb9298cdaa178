// Stand-in for the watch JS service SDK (a vendor SDK, not served by a registry): the entry points that
// tallaren.JsServiceManager and InitTallarenTask call. It keeps what it is handed and the link state.
package com.tallaren.mas;

import android.content.Context;
import com.tallaren.mas.callback.TallarenResolver;
import com.tallaren.mas.common.TallarenLocationProvider;
import com.tallaren.mas.utils.GxLoggerHandler;
import java.io.File;

public final class Tallaren {
    public enum MasLogLevel { DEBUG, INFO, WARN, ERROR }

    public static volatile String jsDir;
    public static volatile GxMas.WriteCallback writeCallback;
    public static volatile TallarenResolver resolver;
    public static volatile GxLoggerHandler logHandler;
    public static volatile TallarenLocationProvider locationProvider;
    public static volatile MasLogLevel logLevel = MasLogLevel.INFO;
    public static volatile boolean linkUp;

    private Tallaren() {
    }

    /** 0 when the JS directory exists (it is made if missing), -1 otherwise. */
    public static int init(Context context, String dir) {
        File file = new File(dir);
        if (!file.isDirectory() && !file.mkdirs()) {
            return -1;
        }
        jsDir = dir;
        return 0;
    }

    public static void setWriteCallback(GxMas.WriteCallback callback) {
        writeCallback = callback;
    }

    public static void listenLinkStatus(TallarenResolver listener) {
        resolver = listener;
    }

    public static void enableLogLevel(MasLogLevel level, boolean toFile) {
        logLevel = level;
    }

    public static void setLogHandler(GxLoggerHandler handler) {
        logHandler = handler;
    }

    public static void setLocationProvider(TallarenLocationProvider provider) {
        locationProvider = provider;
    }

    public static void linkStatusChange(boolean up, String reason) {
        linkUp = up;
    }
}
