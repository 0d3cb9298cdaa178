package com.google.android.gms.internal.mlkit_vision_common;

import io.reactivex.rxjava3.exceptions.AppLog;

/** Hex text of bytes. */
public final class l8_2 {
    private l8_2() {
    }

    /** The bytes as hex, two lowercase digits each. */
    public static String b(byte[] bytes) {
        return c(bytes, "");
    }

    /** The bytes as hex, two lowercase digits each, with the separator between them; "" for null. */
    public static String c(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(bytes.length * (2 + separator.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return text.toString();
    }

    /** Logs the bytes as hex under the tag. */
    public static void d(String tag, byte[] bytes) {
        AppLog.info(tag, c(bytes, " "));
    }
}
