/*
 * Relays firmware-upgrade callbacks to the plugin. State changes go out as "otaState", progress
 * and speed as "otaProgress", and errors as "otaError". Progress and speed arrive through separate
 * callbacks, so the last progress value is kept and paired with each speed report. The completed,
 * aborted and error callbacks each send their event first and then ask the plugin to clear its
 * cached firmware.
 */
package com.valtenix.device_watch;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import listeners.OtaListener;

public final class OtaCallback implements OtaListener {
    public final DeviceWatchPlugin channel;
    /**
     * Most recent progress percentage. It is 0 for a new instance and reset by onStarting, so a
     * speed report before any progress is sent with progress 0.
     */
    private int lastProgress;

    public OtaCallback(DeviceWatchPlugin channel) {
        this.channel = channel;
    }

    @Override
    public void onStarting() {
        // A new upgrade starts from 0, not from the last progress of an earlier one.
        lastProgress = 0;
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\ude80 OTA upgrade starting");
        Map eventData = MapsKt.mapOf(new Pair<>("state", "starting"));
        channel.sendEvent("otaState", eventData);
    }

    @Override
    public void onProgress(int progress) {
        lastProgress = progress;
        reportProgress(progress, null);
    }

    @Override
    public void onSpeed(Double speed) {
        // Speed has no progress of its own. For example, onProgress(40) followed by onSpeed(12.5)
        // sends progress 40 with speed 12.5.
        reportProgress(lastProgress, speed);
    }

    public void reportProgress(int progress, Double speed) {
        Map eventData = MapsKt.mapOf(new Pair[]{new Pair<>("progress", progress)});
        // The "speed" entry is added only when a speed is given, so events from onProgress carry
        // "progress" alone.
        if (speed != null) {
            eventData.put("speed", speed);
        }
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udd04 OTA progress update: " + eventData);
        channel.sendEvent("otaProgress", eventData);
    }

    @Override
    public void onCompleted() {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\u2705 OTA upgrade completed");
        Map eventData = MapsKt.mapOf(new Pair<>("state", "completed"));
        channel.sendEvent("otaState", eventData);
        
        channel.clearCachedFirmware();
    }

    @Override
    public void onAborted() {
        io.reactivex.rxjava3.exceptions.AppLog.warn("DeviceWatchPlugin", "\u26d4 OTA upgrade aborted");
        Map eventData = MapsKt.mapOf(new Pair<>("state", "aborted"));
        channel.sendEvent("otaState", eventData);
        
        channel.clearCachedFirmware();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        io.reactivex.rxjava3.exceptions.AppLog.error("DeviceWatchPlugin", "\u274c OTA error: code=" + errorCode + ", msg=" + errorMessage);
        Map eventData = MapsKt.mapOf(new Pair[]{new Pair<>("code", errorCode), new Pair<>("message", errorMessage)});
        channel.sendEvent("otaError", eventData);
        
        channel.clearCachedFirmware();
    }
}
