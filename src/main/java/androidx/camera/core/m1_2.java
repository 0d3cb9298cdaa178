package androidx.camera.core;

import androidx.camera.core.featuregroup.impl.UseCaseType;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The image capture use case, with its flash state: r holds a flash mode requested while the
 * camera was busy (also the lock for it), K() the mode in force, N() hands the mode in force to the
 * camera, M(options, executor, callback) takes a picture.
 */
public class m1_2 extends v2 {
    public final AtomicReference<Integer> r = new AtomicReference<>(null);
    private int flashMode = 2;
    private int appliedMode = -1;

    public m1_2() {
        super(UseCaseType.IMAGE_CAPTURE);
    }

    public int K() {
        return flashMode;
    }

    /** Hands the mode in force to the camera control. */
    public void N() {
        appliedMode = flashMode;
    }

    /** Takes a picture into options' file; a use case bound to no camera reports that on executor. */
    public void M(ImageCapture.OutputFileOptions options, java.util.concurrent.Executor executor, ImageCapture.OnImageSavedCallback callback) {
        executor.execute(() -> callback.onError(new ImageCaptureException(4, "Not bound to a valid Camera [" + this + "]", null)));
    }

    public int appliedMode() {
        return appliedMode;
    }
}
