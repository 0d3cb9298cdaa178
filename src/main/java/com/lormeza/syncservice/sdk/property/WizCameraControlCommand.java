package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera control command.
 */
public enum WizCameraControlCommand {

    /**
     * Unknown command.
     */
    WIZ_CAMERA_CONTROL_COMMAND_INVALID(0x00),

    /**
     * Open the camera.
     */
    WIZ_OPEN_CAMERA(0x01),

    /**
     * Close the camera.
     */
    WIZ_CLOSE_CAMERA(0x02),

    /**
     * Take a photo.
     */
    WIZ_TAKE_PHOTO(0x03),

    /**
     * Switch the camera for front and back.
     */
    WIZ_SWITCH_CAMERA(0x04);


    //Camera control command  map
    private static final Map<Integer, WizCameraControlCommand> map = new HashMap<>();

    static {
        // Code 0x00 has its own INVALID constant, so a zero maps to that rather than to nothing;
        // only codes above 0x04 are absent.
        for (WizCameraControlCommand type : WizCameraControlCommand.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    WizCameraControlCommand(int value) {
        this.value = value;
    }
}
