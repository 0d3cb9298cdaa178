/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (a vendor SDK whose native library can't load
 * on the JVM). No vendor certificate can be checked here, so InitCert refuses every certificate,
 * and InitSdk answers the SDK's "certificate not initialised or invalid" code.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    public static final String SDK_VERSION = "stand-in";
    private static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static long globalTimeout;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String certPem) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    public static int InitSdk(Context context, boolean logEnabled, boolean b1, boolean b2, boolean b3,
                              IIdentifierListener listener) {
        return INIT_ERROR_CERT_ERROR;
    }
}
