package ai.calvalia.friend.notificationcenter

import android.service.notification.NotificationListenerService

/**
 * The app's notification listener: the system binds it once the user grants notification access,
 * and FriendApplication asks the system to rebind it every 10 s (DispatchRunnable 0).
 */
class NotificationMonitorService : NotificationListenerService()
