package app.camera2;

/** The selector that picked a camera, as CameraInfoProvider.getCameraSelector hands it out. */
public interface CameraSelection {
}
