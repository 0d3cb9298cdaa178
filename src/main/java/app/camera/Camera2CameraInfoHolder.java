package app.camera;

import androidx.camera.camera2.internal.m0;
import androidx.camera.core.v_2;
import androidx.core.util.Preconditions;

import app.camera2.CameraInfoProvider;

/**
 * Holder of the Camera2 camera info implementation {@link m0}.
 */
public final class Camera2CameraInfoHolder {
  public m0 impl;

  /**
   * Returns the holder kept by the Camera2 implementation behind the given camera info.
   */
  public static Camera2CameraInfoHolder from(v_2 cameraInfo) {
    // Throws IllegalArgumentException unless the implementation is an m0.
    CameraInfoProvider provider = ((CameraInfoProvider) cameraInfo).getSelf();
    Preconditions.checkArgument(provider instanceof m0, "CameraInfo doesn't contain Camera2 implementation.");
    return ((m0) provider).c;
  }
}
