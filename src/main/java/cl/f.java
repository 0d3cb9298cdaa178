package cl;

import android.content.Context;

/** Reads a stored config value: the string resource named prefix + the key's letters and digits, or null. */
public final class f {
    private f() {
    }

    public static String a(Context context, String name, String prefix, String key) {
        String resName = (prefix + key).replaceAll("[^A-Za-z0-9_]", "");
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
