/*
 * Holds four lookup tables, built once when the class is initialized. They turn an SDK enum
 * constant's ordinal into a small case number for switch statements over stage, call-control,
 * music-control and camera-control types. Each table is sized to the enum's constant count at run
 * time and indexed by ordinal, so a lookup uses the ordinal the loaded enum actually has. Any
 * constant that is not listed keeps the array default of 0.
 */
package com.valtenix.device_watch;

import com.lormeza.syncservice.sdk.property.WizCallControlType;
import com.lormeza.syncservice.sdk.property.WizCameraControlType;
import com.lormeza.syncservice.sdk.property.WizCommonStage;
import com.lormeza.syncservice.sdk.property.WizMusicControlType;

/** Ordinal lookup tables used by switch statements over the Wiz SDK enums. */
public abstract class SwitchMaps {
    /**
     * Indexed by WizCommonStage ordinal: WIZ_START gives 1, WIZ_STOP gives 2, and every other
     * constant gives 0.
     */
    public static final int[] $SwitchMap$com$wiz$syncservice$sdk$property$WizCommonStage;
    /**
     * Indexed by WizCallControlType ordinal: REJECT gives 1, ACCEPT gives 2, and others give 0.
     */
    public static final int[] $SwitchMap$com$wiz$syncservice$sdk$property$WizCallControlType;
    /**
     * Indexed by WizMusicControlType ordinal. PLAY, PAUSE, NEXT, PRE, VOL_UP, VOL_DOWN and SET_VOL
     * give 1 through 7 in that order, and others give 0.
     */
    public static final int[] $SwitchMap$com$wiz$syncservice$sdk$property$WizMusicControlType;
    /**
     * Indexed by WizCameraControlType ordinal. OPEN, EXIT, CAPTURE and EXCHANGE give 1 through 4,
     * and others give 0.
     */
    public static final int[] $SwitchMap$com$wiz$syncservice$sdk$property$WizCameraControlType;

    static {
        int[] stageMap = new int[WizCommonStage.values().length];
        // Each entry is filled in its own try block. If a named constant is absent from the enum
        // at run time, the NoSuchFieldError is caught and only that entry stays 0, while the rest
        // of the table is still filled.
        try {
            stageMap[WizCommonStage.WIZ_START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stageMap[WizCommonStage.WIZ_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$wiz$syncservice$sdk$property$WizCommonStage = stageMap;
        // This table and the ones after it follow the same pattern: size by values().length, fill
        // each known constant separately, then publish the array to its static field.
        int[] callControlMap = new int[WizCallControlType.values().length];
        try {
            callControlMap[WizCallControlType.WIZ_CALL_CONTROL_REJECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            callControlMap[WizCallControlType.WIZ_CALL_CONTROL_ACCEPT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$wiz$syncservice$sdk$property$WizCallControlType = callControlMap;
        int[] musicControlMap = new int[WizMusicControlType.values().length];
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_NEXT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_PRE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_VOL_UP.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_VOL_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            musicControlMap[WizMusicControlType.WIZ_MUSIC_SET_VOL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$wiz$syncservice$sdk$property$WizMusicControlType = musicControlMap;
        int[] cameraControlMap = new int[WizCameraControlType.values().length];
        try {
            cameraControlMap[WizCameraControlType.WIZ_CAMERA_CONTROL_OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            cameraControlMap[WizCameraControlType.WIZ_CAMERA_CONTROL_EXIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            cameraControlMap[WizCameraControlType.WIZ_CAMERA_CONTROL_CAPTURE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            cameraControlMap[WizCameraControlType.WIZ_CAMERA_CONTROL_EXCHANGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$wiz$syncservice$sdk$property$WizCameraControlType = cameraControlMap;
    }
}
