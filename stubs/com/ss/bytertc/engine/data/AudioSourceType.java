// Stand-in for the ByteRTC SDK's AudioSourceType.
package com.ss.bytertc.engine.data;

public enum AudioSourceType {
    AUDIO_SOURCE_TYPE_EXTERNAL(0),
    AUDIO_SOURCE_TYPE_INTERNAL(1);

    private final int id;

    AudioSourceType(int id) {
        this.id = id;
    }

    /** The type with this id; null for an unknown id. */
    public static AudioSourceType fromId(int id) {
        for (AudioSourceType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
