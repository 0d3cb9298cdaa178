package androidx.camera.core;

/** An image reader's output pool; d() closes it. */
public class g2_2 {
    public final Object reader;
    public boolean closed;

    public g2_2(Object reader) {
        this.reader = reader;
    }

    public void d() {
        closed = true;
        if (reader instanceof AutoCloseable) {
            try {
                ((AutoCloseable) reader).close();
            } catch (Exception ignored) {
            }
        }
    }
}
