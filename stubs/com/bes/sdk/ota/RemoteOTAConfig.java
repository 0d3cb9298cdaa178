// Stand-in for the earbuds maker's device SDK (Bestechnic), which no registry serves: what an OTA sends.
package com.bes.sdk.ota;

/** a the firmware file's path, b the firmware's name. */
public class RemoteOTAConfig {
    public String a;
    public String b;
}
