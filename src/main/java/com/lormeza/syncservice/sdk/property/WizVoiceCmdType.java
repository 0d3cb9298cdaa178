/*
 * Maps voice command kinds to integer codes 0x00 to 0x05 and back. fromValue and a(int) read a map
 * filled from values() when the class loads, while getValue and b() return the stored code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizVoiceCmdType {
    WIZ_VOICE_CMD_NONE(0x00),

    VOICE_START_CMD(0x01),

    VOICE_STOP_CMD(0x02),

    VOICE_NEW_CONVERSATION(0x03),

    VOICE_END_CONVERSATION(0x04),

    VOICE_RETRY_CMD(0x05),;

    private static final Map<Integer, WizVoiceCmdType> map = new HashMap<>();

    static {
        for (WizVoiceCmdType enumType : WizVoiceCmdType.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizVoiceCmdType(int value) {
        this.value = value;
    }

    public static WizVoiceCmdType fromValue(int value) {
        // Unlisted codes such as 0x06 give null, not WIZ_VOICE_CMD_NONE.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    public static WizVoiceCmdType a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
