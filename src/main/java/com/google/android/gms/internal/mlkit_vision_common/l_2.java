package com.google.android.gms.internal.mlkit_vision_common;

import org.dmfs.rfc5545.Instance;

/** Packs local date and time fields into one long, as the calendar metrics return them. */
public abstract class l_2 {
    public static long k(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        return Instance.make(year, month, dayOfMonth, hour, minute, second);
    }
}
