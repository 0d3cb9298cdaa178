package com.lormeza.syncservice.sdk.property;

/** Codec of the voice data that the watch records; a(code) gives null for an unknown code. */
public enum WizVoiceFormat {
    PCM(0),
    OPUS(1);

    private final int value;

    WizVoiceFormat(int value) {
        this.value = value;
    }

    public static WizVoiceFormat a(int value) {
        for (WizVoiceFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return null;
    }
}
