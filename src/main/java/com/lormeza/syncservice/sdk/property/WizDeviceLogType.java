package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum of device log type.
 */
public enum WizDeviceLogType {

    /**
     * System log.
     */
    WIZ_DEVICE_LOG_TYPE_SYS(0x00),

    /**
     * Core dump log.
     */
    WIZ_DEVICE_LOG_TYPE_CORE_DUMP(0x01),

    /**
     * RAM dump file.
     */
    WIZ_DEVICE_LOG_TYPE_RAM_DUMP(0x02),

    /**
     * Run time log.
     */
    WIZ_DEVICE_LOG_TYPE_RUNTIME(0x03),

    /**
     * Unknown log type.
     */
    WIZ_DEVICE_LOG_TYPE_UNKNOWN(0x64);

    /**
     * Known log types are 0x00 to 0x03; unknown sits apart at 0x64 (100), leaving 0x04 to 0x63
     * without a constant.
     */
    WizDeviceLogType(int value) {
        this.value = value;
    }

    private static final Map<Integer, WizDeviceLogType> map = new HashMap<>();

    static {
        for (WizDeviceLogType type : WizDeviceLogType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
