package androidx.compose.ui.graphics.vector;

/** A received scan packet: a its rssi, b when (ms), c the device, d the scan record bytes. */
public class a_2 {
    public final int a;
    public final long b;
    public final Object c;
    public final Object d;

    public a_2(int rssi, long timestampMs, Object device, Object scanRecord) {
        this.a = rssi;
        this.b = timestampMs;
        this.c = device;
        this.d = scanRecord;
    }
}
