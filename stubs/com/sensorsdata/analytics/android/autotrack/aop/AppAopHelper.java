/*
 * Stand-in for the SensorsData analytics SDK's app hook (the SDK is not served by the registry):
 * analytics are not rebuilt, so the exit hook records nothing.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

public final class AppAopHelper {
    private AppAopHelper() {
    }

    public static void onAppExit() {
    }
}
