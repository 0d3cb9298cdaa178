package com.google.android.gms.internal.mlkit_vision_barcode;

/** Why the scanner's zoom changed. */
public enum zzrc {
    SCANNER_AUTO_ZOOM_START,
    SCANNER_AUTO_ZOOM_AUTO_RESET,
}
