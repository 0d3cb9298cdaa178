package androidx.camera.core;

/** An image from the camera: its size, format, planes (q), its info (x), and close. */
public interface s1_2 extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageProxy.PlaneProxy[] q();

    /** The image format (ImageFormat's constants). */
    int getFormat();

    /** The image's info (a camerautil.CaptureResultInfo when a capture result comes with it). */
    Object x();

    @Override
    void close();
}
