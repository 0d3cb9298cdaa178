package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum of device log retrieve status.
 */
public enum WizDeviceLogStatus {

    /**
     * Start to retrieve log.
     */
    WIZ_DEVICE_LOG_STATUS_START(0x00),

    /**
     * Retrieval in progress.
     */
    WIZ_DEVICE_LOG_STATUS_RETRIEVING(0x01),

    /**
     * End of the retrieve.
     */
    WIZ_DEVICE_LOG_STATUS_STOP(0x02);

    /**
     * Codes follow the retrieval order: 0x00 start, 0x01 in progress, 0x02 end.
     */
    WizDeviceLogStatus(int value) {
        this.value = value;
    }

    /**
     * Keyed by code; each code must stay unique.
     */
    private static final Map<Integer, WizDeviceLogStatus> map = new HashMap<>();

    static {
        for (WizDeviceLogStatus type : WizDeviceLogStatus.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
