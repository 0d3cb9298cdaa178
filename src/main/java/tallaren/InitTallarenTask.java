/*
 * Runs its steps in a fixed order on the calling thread, including a one-second blocking pause
 * between initTallaren and the link status report. Each log line goes to LogConfig's LogSink when
 * one is set, and otherwise to android.util.Log.
 */
package tallaren;

import android.util.Log;

import app.filetransfer.LogConfig;
import logging.LogSink;

import com.bytedance.realx.video.h_2;
import com.tallaren.mas.Tallaren;

/**
 * Marks the channel as available, initialises Tallaren and reports the link as up.
 */
public final class InitTallarenTask implements Runnable {
    public final JsServiceManager service;

    public InitTallarenTask(JsServiceManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        LogSink logger = LogConfig.logger;
        if (logger != null) {
            logger.debug(" JSService initTallarenRunnable: run");
        } else {
            Log.d("JSService", "initTallarenRunnable: run");
        }
        JsServiceManager service = this.service;
        // Set before initTallaren is called.
        service.commChannelAvailable = true;
        JsServiceManager.initTallaren(service);
        try {
            // If the pause is interrupted or fails, the error is logged and the link is still
            // reported up, only sooner.
            Thread.sleep(1000L);
        } catch (Exception e) {
            String message = h_2.e(e, "initTallarenRunnable: run, sleep 1s failed: ", "logMsg");
            LogSink errorLogger = LogConfig.logger;
            if (errorLogger != null) {
                errorLogger.error(" JSService ".concat(message));
            } else {
                Log.e("JSService", message);
            }
        }
        Tallaren.linkStatusChange(true, null);
        // A provider is created only when none exists, so a repeated run keeps the first one.
        if (service.locationProvider == null) {
            service.locationProvider = new LocationProvider();
        }
        LogSink locationLogger = LogConfig.logger;
        if (locationLogger != null) {
            locationLogger.debug(" JSLocationProvider reStart, waitingOnceLocation: false, waitingContinuousLocation: false");
        } else {
            Log.d("JSLocationProvider", "reStart, waitingOnceLocation: false, waitingContinuousLocation: false");
        }
    }
}
