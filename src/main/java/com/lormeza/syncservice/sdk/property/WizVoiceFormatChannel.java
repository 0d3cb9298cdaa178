package com.lormeza.syncservice.sdk.property;

/** Channel count of the voice data that the watch records; a(code) gives null for an unknown code. */
public enum WizVoiceFormatChannel {
    MONO(1),
    STEREO(2);

    private final int value;

    WizVoiceFormatChannel(int value) {
        this.value = value;
    }

    public static WizVoiceFormatChannel a(int value) {
        for (WizVoiceFormatChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
