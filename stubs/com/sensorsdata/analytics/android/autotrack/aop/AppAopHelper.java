// Stand-in for the Sensors Data analytics SDK's AppAopHelper, which no served version of its
// autoTrack module holds: the hook told that the app exits. Nothing is recorded here.
package com.sensorsdata.analytics.android.autotrack.aop;

public final class AppAopHelper {
    private AppAopHelper() {
    }

    public static void onAppExit() {
    }
}
