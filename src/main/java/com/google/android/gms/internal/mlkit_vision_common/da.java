package com.google.android.gms.internal.mlkit_vision_common;

/** Marks that a settings holder has been created; a() counts one. */
public final class da {
    public static int created;

    private da() {
    }

    public static void a() {
        created++;
    }
}
