package cloudconfig;

import org.json.JSONObject;

/** The cloud config JSON that the notification settings are read from (empty until the cloud answers). */
public final class NotificationConfigStore {
    public static volatile JSONObject configJson = new JSONObject();

    private NotificationConfigStore() {}
}
