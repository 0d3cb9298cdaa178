/*
 * Receives message-notification settings from the watch and turns three of them into event maps
 * sent through the shared plugin channel: the main switch, the per-app switch list, and the result
 * of setting a per-app switch. Switch states are reduced to booleans that are true only for
 * WIZ_ON, so a null or any other state reads as false. The reply-related callbacks and the
 * main-switch result only log.
 */
package com.valtenix.device_watch;

import com.lormeza.syncservice.sdk.property.WizCommonResultCode;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import listeners.MessageSettingsListener;
import notifications.SwitchItemBean;
import unnamed.TextUtils2;

public final class MessageSettingsCallback implements MessageSettingsListener {
    public final DeviceWatchPlugin channel;

    public MessageSettingsCallback(DeviceWatchPlugin channel) {
        this.channel = channel;
    }

    @Override
    public void onMainSwitch(WizSwitchState switchState) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Message main switch received: ".concat(String.valueOf(switchState)));
        // A null switchState compares unequal to WIZ_ON, so it is reported as enabled=false.
        Map eventData = MapsKt.mapOf(new Pair<>("enabled", Boolean.valueOf(switchState == WizSwitchState.WIZ_ON)));
        channel.sendEvent("notificationMainSwitchReceived", eventData);
    }

    @Override
    public void onSubSwitchListReceived(int total, int current, List list) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Message sub switch list received: total=" + total + ", current=" + current);
        
        List switchList;
        // A null list is sent as an empty list rather than null, so the event always carries a
        // "switchList" entry the receiver can iterate.
        if (list != null) {
            // The list is presized to the input count because exactly one map is added per input
            // element.
            ArrayList itemMaps = new ArrayList<>(list.size());
            switchList = itemMaps;
            // Each element is cast to SwitchItemBean. A null package name becomes "", so every
            // item map has a non-null "packageName", and a null switch state reads as false.
            for (SwitchItemBean switchItem : (Iterable<SwitchItemBean>) list) {
                Map itemMap = MapsKt.mapOf(new Pair[]{
                    new Pair<>("packageName", switchItem.pkgName != null ? switchItem.pkgName : ""),
                    new Pair<>("switchState", Boolean.valueOf(switchItem.switchState == WizSwitchState.WIZ_ON))
                });
                itemMaps.add(itemMap);
            }
        } else {
            switchList = EmptyList.INSTANCE;
        }
        Map eventData = MapsKt.mapOf(new Pair<>("switchList", switchList));
        channel.sendEvent("appNotificationSwitchListReceived", eventData);
    }

    @Override
    public void onSubSwitchResult(WizCommonResultCode resultCode) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Set message sub switch result: ".concat(String.valueOf(resultCode)));
        // "success" is true only for WIZ_SUCCESS. "resultCode" carries the enum ordinal, or -1
        // when the code is null, so a null result is reported as success=false with resultCode=-1.
        Map eventData = MapsKt.mapOf(new Pair[]{
            new Pair<>("success", Boolean.valueOf(resultCode == WizCommonResultCode.WIZ_SUCCESS)),
            new Pair<>("resultCode", Integer.valueOf(resultCode != null ? resultCode.ordinal() : -1))
        });
        channel.sendEvent("setAppNotificationSwitchResult", eventData);
    }

    @Override
    public void onMessageReplySwitch(WizSwitchState switchState) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Message reply switch received: ".concat(String.valueOf(switchState)));
    }

    @Override
    public void onMessageReplyMaxCount(int count) {
        TextUtils2.logDebug(count, "\ud83d\udcec Message reply max count: ", "DeviceWatchPlugin");
    }

    @Override
    public void onMessageReplyRequest(String title, String body) {
        // Only the title is logged; the body parameter is not used.
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Message reply request received: title=" + title);
    }

    @Override
    public void onSetMainSwitchResult(WizCommonResultCode resultCode) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Set message main switch result: ".concat(String.valueOf(resultCode)));
    }

    @Override
    public void onMessageReplyList(List list) {
        // A null list is logged as 0 items instead of failing on size().
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Message reply list received: " + (list != null ? list.size() : 0) + " items");
    }

    @Override
    public void onSetReplyListResult(WizCommonResultCode resultCode) {
        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "\ud83d\udcec Set message reply list result: ".concat(String.valueOf(resultCode)));
    }
}
