package androidx.camera.core;

/** An image from the camera: its size, its planes (q), and close. */
public interface s1_2 extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageProxy.PlaneProxy[] q();

    @Override
    void close();
}
