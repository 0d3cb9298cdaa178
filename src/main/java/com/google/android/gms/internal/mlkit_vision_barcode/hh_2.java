package com.google.android.gms.internal.mlkit_vision_barcode;

/** Hears of the box of each unrecognized barcode, tagged with the frame counter. */
public interface hh_2 {
    void b(int frameIndex, eh_2 box);
}
