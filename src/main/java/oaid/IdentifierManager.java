package oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * vivo's identifier service: supported when the system says so (persist.sys.identifierid.supported), the OAID read from
 * its content provider (queryId 0) and kept in oaid; oaidObserver re-reads it when the provider changes.
 */
public final class IdentifierManager {
    public static volatile IdentifierManager instance;
    public static Context appContext;
    public static boolean supported;
    public static volatile String oaid;
    public static IdObserver oaidObserver;

    private IdentifierManager() {
    }

    public static IdentifierManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    supported = "1".equals(systemProperty("persist.sys.identifierid.supported", "0"));
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /** Reads the id of type (0: OAID) from the provider into its field. */
    public static void queryId(int type) {
        if (type != 0 || appContext == null) {
            return;
        }
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        try (Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int column = cursor.getColumnIndex("value");
                if (column >= 0) {
                    oaid = cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // The provider is absent: the id stays as it was.
        }
    }

    private static String systemProperty(String key, String fallback) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, fallback);
        } catch (ReflectiveOperationException e) {
            return fallback;
        }
    }
}
