/*
 * File transfer outcomes with codes 0 to 3: success of a single read or write, transfer completed,
 * transfer error and file not found. The static block indexes them by code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DeviceFileTransferStatus {
    statusOk(0),                // file read/write operation success
    transferCompleted(1),       // file transfer is completed.
    transferError(2),           // transfer error.
    fileNotFound(3);

    DeviceFileTransferStatus(int i) {
        value = i;
    }

    private static final Map<Integer, DeviceFileTransferStatus> map = new HashMap<>();
    static {
        for (DeviceFileTransferStatus e : DeviceFileTransferStatus.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
