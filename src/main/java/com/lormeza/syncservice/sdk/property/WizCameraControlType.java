package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera control type.
 */
public enum WizCameraControlType {
    /**
     * Unknown command.
     */
    WIZ_CAMERA_CONTROL_INVALID(0x00),

    /**
     * Open the camera.
     */
    WIZ_CAMERA_CONTROL_OPEN(0x01),

    /**
     * Close the camera.
     */
    WIZ_CAMERA_CONTROL_EXIT(0x02),

    /**
     * Take a photo.
     */
    WIZ_CAMERA_CONTROL_CAPTURE(0x03),

    /**
     * Switch between front and rear camera.
     */
    WIZ_CAMERA_CONTROL_EXCHANGE(0x04);

    private static final Map<Integer, WizCameraControlType> map = new HashMap<>();

    static {
        for (WizCameraControlType type : WizCameraControlType.values()) {
            map.put(type.value, type);
        }
    }

    /**
     * Same codes as the camera command enum: 0x01 open through 0x04 switch.
     */
    private final int value;

    WizCameraControlType(int value) {
        this.value = value;
    }

    /**
     * Zero returns WIZ_CAMERA_CONTROL_INVALID, not null; null comes back only for codes outside
     * 0x00 to 0x04, e.g. 0x05.
     */
    public static WizCameraControlType fromValue(int value) {
        return map.get(value);
    }

    public static WizCameraControlType a(int value) {
        return fromValue(value);
    }
}
