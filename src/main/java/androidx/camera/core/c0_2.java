package androidx.camera.core;

/** Provides the app's CameraX configuration. */
public interface c0_2 {
    d0_2 getCameraXConfig();
}
