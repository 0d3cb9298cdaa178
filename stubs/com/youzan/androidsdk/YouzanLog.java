// Stand-in for the Youzan SDK's log (no registry serves the SDK): b(message) writes a debug line.
package com.youzan.androidsdk;

import android.util.Log;

public final class YouzanLog {
    private YouzanLog() {
    }

    public static void b(String message) {
        Log.d("YouzanSDK", message);
    }
}
