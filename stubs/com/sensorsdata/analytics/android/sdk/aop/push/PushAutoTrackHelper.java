/*
 * Stand-in for the SensorsData analytics SDK's push auto-track hook (the SDK is not served by the
 * registry): the app tells it of each notification it posts; no analytics server exists here, so
 * it keeps only the last notification id.
 */
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;

public final class PushAutoTrackHelper {
    public static volatile int lastNotifyId;

    private PushAutoTrackHelper() {
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
        lastNotifyId = id;
    }
}
