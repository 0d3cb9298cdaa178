/*
 * Listens for device bind and connection-state callbacks and logs each one. Connection changes are
 * also forwarded to the plugin as a "connectionStateChanged" event whose single "state" entry is a
 * text label. Clearing the bind info is only logged, and no event is sent for it.
 */
package com.valtenix.device_watch;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import listeners.DeviceStateListener;
import unnamed.TextUtils2;

public final class BindStateCallback implements DeviceStateListener {
    public final DeviceWatchPlugin channel;

    public BindStateCallback(DeviceWatchPlugin channel) {
        this.channel = channel;
    }

    @Override
    public final void onBindInfoCleared() {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "Device bind info cleared");
    }

    @Override
    public final void onConnectionStateChanged(int status) {
        TextUtils2.logDebug(status, "\ud83d\udd17 Device status changed: ", "DeviceWatchPlugin");
        
        String stateString;
        // Codes 0, 1 and 2 map to disconnected, connecting and connected. Any other code, such as
        // 5 or -1, becomes "unknown" and gets no info log beyond the debug line above, but the
        // event is still sent.
        switch (status) {
            case 0:
                io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\u274c Watch disconnected");
                stateString = "disconnected";
                break;
            case 1:
                io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\u23f3 Connecting to watch...");
                stateString = "connecting";
                break;
            case 2:
                io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\u2705 Watch connected successfully");
                stateString = "connected";
                break;
            default:
                stateString = "unknown";
                break;
        }
        
        Map eventData = MapsKt.mapOf(new Pair<>("state", stateString));
        channel.sendEvent("connectionStateChanged", eventData);
    }
}
