package app.camera2;

/** The selector that picks a camera, as its camera info reports it. */
public interface CameraSelection {
}
