/* Stand-in for the ByteRTC SDK's SurfaceTextureHelper (no registry serves the SDK): the rotation it stamps on each frame. */
package com.ss.bytertc.base.media;

public class SurfaceTextureHelper {
    public volatile int frameRotation;

    public static void d(SurfaceTextureHelper helper, int rotation) {
        helper.frameRotation = rotation;
    }
}
