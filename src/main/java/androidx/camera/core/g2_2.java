package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;

/** An image reader's output pool: the served SafeCloseImageReaderProxy; d() closes it once its images are closed. */
public class g2_2 extends SafeCloseImageReaderProxy {
    public g2_2(ImageReaderProxy reader) {
        super(reader);
    }

    public void d() {
        safeClose();
    }
}
