/* Stand-in for the UnionPay SDK's preference helper (the SDK is not served): values the pay page keeps in "UnionPayPluginEx.pref". */
package com.unionpay.utils;

import android.content.Context;

public final class UPUtils {
    private UPUtils() {
    }

    public static String a(Context context, String key) {
        return context.getSharedPreferences("UnionPayPluginEx.pref", 0).getString(key, "");
    }

    public static void d(Context context, String value, String key) {
        context.getSharedPreferences("UnionPayPluginEx.pref", 0).edit().putString(key, value).commit();
    }
}
