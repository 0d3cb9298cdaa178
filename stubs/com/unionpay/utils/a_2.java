/* Stand-in for the UnionPay SDK's signature helper (the SDK is not served): d gives an installed app's signing certificate digest in hex. */
package com.unionpay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class a_2 {
    private a_2() {
    }

    public static String d(Context context, String packageName, String algorithm) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        byte[] digest = MessageDigest.getInstance(algorithm.equals("SHA256") ? "SHA-256" : algorithm)
                .digest(info.signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02X", b));
        return hex.toString();
    }
}
