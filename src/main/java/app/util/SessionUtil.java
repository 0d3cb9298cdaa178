package app.util;

import android.content.Context;

import java.util.UUID;

/** The payment session: its id, and the values stored for it (shared preferences). */
public final class SessionUtil {
    public static String sessionId = newSessionId();

    private SessionUtil() {}

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static void saveSession(Context context, String key, String value) {
        context.getSharedPreferences("pay_statistics", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
