/*
 * Listener that forwards phone notifications to a connected watch through DeviceWatchPlugin. It is
 * used via the shared instance and skips calls when the plugin is missing or the notification has
 * neither title nor text.
 */
package ai.calvalia.friend.notificationcenter;

import androidx.annotation.NonNull;

import com.valtenix.device_watch.DeviceWatchPlugin;

import io.reactivex.rxjava3.exceptions.AppLog;

/**
 * 将手机通知转发到已连接的手表显示。
 *
 * <p>当手机收到通知时，
 * 调用 {@link DeviceWatchPlugin#sendNotificationInternal} 将通知内容转发到手表。</p>
 *
 */
public final class WatchNotificationForwarder implements NotificationListener {

    public static boolean forwardingEnabled;
    /**
     * Single shared instance, suitable for passing to NotificationCenter.addListener.
     */
    public static final WatchNotificationForwarder instance = new WatchNotificationForwarder();

    @Override
    public void onNotification(@NonNull NotificationData data) {
        final DeviceWatchPlugin plugin = DeviceWatchPlugin.Companion.getInstance();
        // The plugin may be missing, for example before it is set. The notification is then
        // dropped with a warning, not queued.
        if (plugin == null) {
            AppLog.warn("WatchNtfForwarder", "DeviceWatchPlugin not available, skip watch notification");
            return;
        }

        final String title = data.getTitle();
        final String text = data.getText();

        // Null fields become empty strings so the plugin never receives null title or text.
        final String safeTitle = title != null ? title : "";
        final String safeText = text != null ? text : "";

        // A notification is skipped only when both fields are empty. A title without text is still
        // forwarded.
        if (safeTitle.length() == 0 && safeText.length() == 0) {
            AppLog.info("WatchNtfForwarder", "empty notification, skip: pkg=" + data.getPkg());

            return;
        }

        AppLog.info("WatchNtfForwarder", "forwarding notification to watch: pkg=" + data.getPkg() + ", title=" + safeTitle);
        plugin.sendNotificationInternal(safeTitle, safeText, data.getPkg());
    }
}
