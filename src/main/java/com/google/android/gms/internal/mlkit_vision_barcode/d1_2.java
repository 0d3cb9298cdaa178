package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.HashMap;

/** A binary encoding's config: message encoders (b), value encoders (c), the fallback (d). */
public final class d1_2 {
    public final HashMap<Object, Object> b = new HashMap<>();
    public final HashMap<Object, Object> c = new HashMap<>();
    public final Object d = new b1_2();

    public d1_2(int unused) {
    }
}
