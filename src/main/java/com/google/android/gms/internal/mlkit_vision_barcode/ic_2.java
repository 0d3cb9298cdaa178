package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.appcompat.widget.c3_2;

/** The ML Kit log message: the owner's current event (a). */
public final class ic_2 {
    public final Object a;

    public ic_2(c3_2 owner) {
        this.a = owner.a;
    }
}
