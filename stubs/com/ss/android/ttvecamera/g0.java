/* Stand-in for a TTVE camera SDK settings-change type (vendor SDK with native code, not served). */
package com.ss.android.ttvecamera;

public class g0 {
}
