package io.flutter.plugin.platform;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Foreground service helpers (API 29 and later). */
public final class e {
    private e() {
    }

    /** Puts service in the foreground with notification, under the types its manifest entry declares. */
    public static void k(Service service, Notification notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
