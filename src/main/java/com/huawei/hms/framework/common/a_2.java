package com.huawei.hms.framework.common;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** The app's foreground-start helpers for API 30 and later, where a foreground service names its type. */
public final class a_2 {
    private a_2() {
    }

    /** Starts the service in the foreground as a microphone service (AudioBackgroundService). */
    public static void p(Service service, Notification notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }

    /** Starts the service in the foreground as a connected-device service (BluetoothService). */
    public static void q(Service service, Notification notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    }
}
