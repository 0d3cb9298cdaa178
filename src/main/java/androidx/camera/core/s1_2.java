package androidx.camera.core;

/**
 * An image from the camera: its size, format, planes (q), its info (x), its platform image (m), and
 * close. It is the served ImageProxy under the app's name (its planes, info and image are these).
 */
public interface s1_2 extends ImageProxy {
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
    default ImageProxy.PlaneProxy[] getPlanes() {
        return q();
    }

    @Override
    default ImageInfo getImageInfo() {
        return x() instanceof ImageInfo ? (ImageInfo) x() : null;
    }

    @Override
    default android.media.Image getImage() {
        return m();
    }

    @Override
    default android.graphics.Rect getCropRect() {
        return new android.graphics.Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    default void setCropRect(android.graphics.Rect rect) {
    }

    @Override
    void close();
}
