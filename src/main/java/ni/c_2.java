package ni;

import com.google.android.gms.internal.mlkit_vision_barcode.hh_2;

/** A barcode scanner's state: the box listener, the frame counter, and whether a code was recognized. */
public class c_2 {
    public hh_2 h;
    public int i;
    public boolean j;
}
