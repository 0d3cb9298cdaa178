package app.camera2;

/** The still-capture use case a camera control serves. */
public interface CaptureTarget {
}
