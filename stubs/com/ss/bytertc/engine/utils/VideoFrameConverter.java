/* Stand-in for the ByteRTC SDK's VideoFrameConverter (no registry serves the SDK): the texture it converts frames into. */
package com.ss.bytertc.engine.utils;

public class VideoFrameConverter {
    public volatile int textureId;

    public static void a(VideoFrameConverter converter, int textureId) {
        converter.textureId = textureId;
    }
}
