// Stand-in for ByteRTC's texture helper (vendor RTC engine with native code and GL, not served): it
// keeps the texture it was given (g) and d() disposes of it.
package com.ss.bytertc.engine.utils;

public class TextureHelper {
    public int textureId = -1;
    public volatile boolean disposed;

    public static void d(TextureHelper helper) {
        helper.disposed = true;
        helper.textureId = -1;
    }

    public static void g(TextureHelper helper, int textureId) {
        if (!helper.disposed) {
            helper.textureId = textureId;
        }
    }
}
