/* Stand-in for the TTVE camera SDK's focus request (vendor SDK with native code, not served). */
package com.ss.android.ttvecamera;

public class k0_2 {
}
