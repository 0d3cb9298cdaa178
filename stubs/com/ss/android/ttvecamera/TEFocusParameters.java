// Stand-in for the ByteDance TE camera SDK (vendor SDK, not served): focus and metering areas with the view size.
package com.ss.android.ttvecamera;

import android.graphics.Rect;

public class TEFocusParameters {
    public Rect a;
    public Rect b;
    public int c;
    public int d;

    public TEFocusParameters(int unused) {
    }
}
