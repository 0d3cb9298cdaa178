package storage;

import android.content.Context;

/** String values kept in the app's shared preferences; a null file name means the default file. */
public final class KeyValueStore {
    private static final String DEFAULT_FILE = "key_value_store";

    private KeyValueStore() {
    }

    public static String getString(Context context, String key, String defaultValue, String file) {
        return context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value, String file) {
        context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
