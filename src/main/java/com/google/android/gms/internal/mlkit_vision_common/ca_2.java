package com.google.android.gms.internal.mlkit_vision_common;

/** a: the version of the settings that the detectors read. */
public final class ca_2 {
    public static int a = 1;

    private ca_2() {
    }
}
