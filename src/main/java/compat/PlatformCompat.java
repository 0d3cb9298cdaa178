/*
 * Gathers the floating window service's newer-platform pieces: a low-importance channel set up in
 * three steps, a notification builder on the same channel id, and a receiver registration limited
 * to the app.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** The floating window service's notification channel, notification and receiver on newer platforms. */
public final class PlatformCompat {
    /**
     * The channel and the builder share this id. On API 26 and later, a notification posted on an
     * id with no registered channel is not shown.
     */
    public static final String CHANNEL_ID = "floating_window_channel";

    private PlatformCompat() {
    }

    public static NotificationChannel newNotificationChannel() {
        return new NotificationChannel(CHANNEL_ID, "悬浮窗服务", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("悬浮窗服务通知");
    }

    public static void completeChannelSetup(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Notification.Builder notificationBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    /** API 33 and later: the app's own broadcasts only. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The flag stops other apps from sending broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
