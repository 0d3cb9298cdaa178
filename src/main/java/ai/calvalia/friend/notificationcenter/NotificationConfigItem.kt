package ai.calvalia.friend.notificationcenter

import com.google.gson.Gson

/** One app's notification setting from the cloud config, keyed by its package name. */
class NotificationConfigItem(val pkg: String = "") {
    companion object {
        @JvmField
        val gson = Gson()

        /** Filled from the cloud config by AppHelper.loadNotificationConfig; null until then. */
        @JvmField
        @Volatile
        var cachedConfigs: Map<String, NotificationConfigItem>? = null

        val configs: Map<String, NotificationConfigItem>
            get() = cachedConfigs ?: emptyMap()
    }
}
