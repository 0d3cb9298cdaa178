// Stand-in for the ByteDance TE camera SDK (vendor SDK, not served): a frame size, width a, height b.
package com.ss.android.ttvecamera;

public class TEFrameSizei {
    public int a;
    public int b;

    public TEFrameSizei(int unused) {
    }
}
