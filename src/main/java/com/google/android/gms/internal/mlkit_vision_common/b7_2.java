package com.google.android.gms.internal.mlkit_vision_common;

/** String helpers of the security RPC client. */
public final class b7_2 {
    private b7_2() {
    }

    /** True for null, empty or blank text. */
    public static boolean b(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The text as sent: null becomes "". */
    public static String f(String s) {
        return s == null ? "" : s;
    }
}
