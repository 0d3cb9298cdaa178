package ai.calvalia.friend.notificationcenter;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The notification listener that the system binds: each posted notification goes, as its title,
 * text and package, to every listener registered in NotificationCenter.
 */
public final class NotificationMonitorService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        NotificationData data = new NotificationData(title == null ? null : title.toString(),
                text == null ? null : text.toString(), sbn.getPackageName());
        for (NotificationListener listener : NotificationCenter.listeners) {
            listener.onNotification(data);
        }
    }
}
