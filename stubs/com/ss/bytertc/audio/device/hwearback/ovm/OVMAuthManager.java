// Stand-in for ByteRTC's ear-monitoring authorisation (a vendor's audio-device service, not served):
// a() asks for it, and the vendor's service can't be had, so it is never granted.
package com.ss.bytertc.audio.device.hwearback.ovm;

public class OVMAuthManager {
    public volatile boolean authorised;
    public volatile int requests;

    public static void a(OVMAuthManager manager) {
        manager.requests++;
        manager.authorised = false;
    }
}
