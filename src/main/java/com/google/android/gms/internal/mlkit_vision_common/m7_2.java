package com.google.android.gms.internal.mlkit_vision_common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Timestamps for log lines. */
public final class m7_2 {
    private m7_2() {
    }

    /** The time as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String b(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMs));
    }
}
