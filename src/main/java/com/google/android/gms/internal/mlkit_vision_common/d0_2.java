package com.google.android.gms.internal.mlkit_vision_common;

import android.media.AudioDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/** Audio device conversions. */
public final class d0_2 {
    private d0_2() {
    }

    /** A device as the map Dart reads: id, name, type, isSource, isSink. */
    public static Map<String, Object> c(AudioDeviceInfo device) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", device.getId());
        CharSequence name = device.getProductName();
        map.put("name", name == null ? "" : name.toString());
        map.put("type", device.getType());
        map.put("isSource", device.isSource());
        map.put("isSink", device.isSink());
        return map;
    }
}
