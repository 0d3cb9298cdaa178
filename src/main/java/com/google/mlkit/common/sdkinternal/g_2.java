package com.google.mlkit.common.sdkinternal;

/** The component that the SDK-internal object d_2 is built from. */
public class g_2 {
}
