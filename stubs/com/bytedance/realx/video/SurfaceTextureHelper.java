/* Stand-in for the RealX video SDK's SurfaceTextureHelper (no registry serves the SDK): the rotation it stamps on each frame. */
package com.bytedance.realx.video;

public class SurfaceTextureHelper {
    public volatile int frameRotation;

    public static void b(SurfaceTextureHelper helper, int rotation) {
        helper.frameRotation = rotation;
    }
}
