package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.compose.runtime.internal.i_2;

/** An ML Kit log event: its counter (a) and flags (i JSON, g retry), copied from the event builder. */
public final class wf_2 {
    public final int a;
    public final boolean i;
    public final boolean g;

    public wf_2(i_2 event) {
        this.a = event.a;
        this.i = event.i;
        this.g = event.g;
    }
}
