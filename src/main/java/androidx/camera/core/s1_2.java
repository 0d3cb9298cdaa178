package androidx.camera.core;

/** An image from the camera: its size, format, planes (q), its info (x), its platform image (m), and close. */
public interface s1_2 extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageProxy.PlaneProxy[] q();

    /** The image format (ImageFormat's constants). */
    int getFormat();

    /** The image's info (a camerautil.CaptureResultInfo when a capture result comes with it). */
    Object x();

    /** The platform image under it, if any. */
    default android.media.Image m() {
        return null;
    }

    @Override
    void close();
}
