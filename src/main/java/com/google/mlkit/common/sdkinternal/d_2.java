package com.google.mlkit.common.sdkinternal;

/** The SDK-internal object built from its g_2 component (a). */
public class d_2 {
    public final g_2 a;

    public d_2(g_2 a) {
        this.a = a;
    }
}
