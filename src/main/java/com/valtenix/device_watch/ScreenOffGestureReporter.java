/*
 * Turns the watch's screen-off gesture settings into one "screenOffGestureSettingsReceived" event
 * with an "enabled" flag, logging the flag first.
 */
package com.valtenix.device_watch;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

import gesture.ScreenOffGestureSettingsModel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ScreenOffGestureReporter {
    public final DeviceWatchPlugin channel;

    public ScreenOffGestureReporter(DeviceWatchPlugin channel) {
        this.channel = channel;
    }

    public void reportScreenOffGesture(ScreenOffGestureSettingsModel model) {
        boolean gestureEnabled;
        // A null model, a null switch state and any state other than WIZ_ON all give false.
        if ((model != null ? model.getSwitchState() : null) == WizSwitchState.WIZ_ON) {
            gestureEnabled = true;
        } else {
            gestureEnabled = false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udd90\ufe0f Screen off gesture settings received: ".concat(String.valueOf(gestureEnabled)));
        Map eventData = MapsKt.mapOf(new Pair<>("enabled", Boolean.valueOf(gestureEnabled)));
        channel.sendEvent("screenOffGestureSettingsReceived", eventData);
    }
}
