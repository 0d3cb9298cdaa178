// Stand-in for the ByteRTC SDK's AudioRenderType.
package com.ss.bytertc.engine.data;

public enum AudioRenderType {
    AUDIO_RENDER_TYPE_EXTERNAL(0),
    AUDIO_RENDER_TYPE_INTERNAL(1);

    private final int id;

    AudioRenderType(int id) {
        this.id = id;
    }

    /** The type with this id; null for an unknown id. */
    public static AudioRenderType fromId(int id) {
        for (AudioRenderType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
