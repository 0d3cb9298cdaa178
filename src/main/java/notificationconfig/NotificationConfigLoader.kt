package notificationconfig

import ai.calvalia.friend.notificationcenter.NotificationConfigItem

/** Drops the cached cloud notification configs after a config update, so they load afresh. */
object NotificationConfigLoader {
    fun reload() {
        NotificationConfigItem.cachedConfigs = null
    }
}
