// Stand-in for the ByteDance TE camera SDK (vendor SDK, not served): a frame-rate range a..b with scale c.
package com.ss.android.ttvecamera;

public class TEFrameRateRange {
    public int a;
    public int b;
    public int c;
}
