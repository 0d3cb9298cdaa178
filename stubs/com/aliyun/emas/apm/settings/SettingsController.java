// Stand-in for the Aliyun APM SDK's settings controller (vendor SDK, not served; its settings server
// can't be had): c() fetches the settings, which always leaves the defaults in force.
package com.aliyun.emas.apm.settings;

public class SettingsController {
    public volatile int fetches;
    public volatile boolean usingDefaults = true;

    public static void c(SettingsController controller) {
        controller.fetches++;
        controller.usingDefaults = true;
    }
}
