/*
 * Device file kinds with codes 0 to 3 for none and the log types, 127 for a custom file and 255
 * for unknown. Two static maps are built when the class loads: one maps each code to its constant
 * and is used by fromValue, and the other maps each code to a device-side path.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DeviceFileType {
    logFileNone(0),
    sysLogFile(1),
    gpsLogFile(2),
    cwmLogFile(3),
    customFile(127),
    unknownFile(255);

    DeviceFileType(int i) {
        value = i;
    }

    /**
     * Null for codes not listed, such as 4.
     */
    public static DeviceFileType fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, DeviceFileType> map = new HashMap<>();

    static {
        for (DeviceFileType e : DeviceFileType.values()) {
            map.put(e.value, e);
        }
    }
    // device-side file path for each log file type
    private static final Map<Integer, String> mapFileName = new HashMap<>();

    static {
        for (DeviceFileType t : DeviceFileType.values()) {
            // Only the three log types get a path; the none, custom and unknown types map to an
            // empty string, so every code still has an entry.
            switch (t) {
                case sysLogFile:
                    mapFileName.put(t.value, "/littlefs/sys_log");
                    break;
                case gpsLogFile:
                    mapFileName.put(t.value, "/littlefs/gps_log");
                    break;
                case cwmLogFile:
                    mapFileName.put(t.value, "/littlefs/cwm_log");
                    break;
                default:
                    mapFileName.put(t.value, "");
            }
        }
    }
    private final int value;
    public final int getValue() {
        return value;
    }

    public static DeviceFileType a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
