/*
 * Maps the watch's face-source codes 0, 1 and 2 to constants and back.
 */
package com.lormeza.syncservice.sdk.property;

/** Where a watch face on the watch comes from. */
public enum WizWatchFaceType {
    BUILT_IN(0),
    CLOUD(1),
    CUSTOM(2);

    private final int value;

    WizWatchFaceType(int value) {
        this.value = value;
    }

    /**
     * Scans every constant in turn. Any other code, such as 3, gives null.
     */
    public static WizWatchFaceType fromValue(int value) {
        for (WizWatchFaceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public final int getValue() {
        return value;
    }
}
