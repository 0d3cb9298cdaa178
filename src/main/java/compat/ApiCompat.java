package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's API-26 forwards for the channel of its foreground services' notification. */
public abstract class ApiCompat {
    /** The id that ServiceNotificationManager's notification is posted on. */
    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("calvalia_ai_service_channel", "AI服务", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("AI服务后台运行状态");
    }

    /** An ongoing status notification: no badge. */
    public static void finalizeChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
