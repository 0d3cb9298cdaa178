package com.google.android.gms.internal.mlkit_vision_common;

/** g: the monitor used while timing is off (it logs nothing). */
public final class u9 {
    public static final v9_2 g = new v9_2(null);

    private u9() {
    }
}
