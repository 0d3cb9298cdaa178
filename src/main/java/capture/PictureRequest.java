package capture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.s1_2;

import java.util.concurrent.Executor;

/**
 * A take-picture request: the executor its callbacks run on, and either the callback that gets the
 * image in memory or the one that hears where it was saved.
 */
public final class PictureRequest {
    public final Executor executor;
    public final InMemoryCallback inMemoryCallback;
    public final SavedCallback savedCallback;

    public PictureRequest(Executor executor, InMemoryCallback inMemoryCallback, SavedCallback savedCallback) {
        this.executor = executor;
        this.inMemoryCallback = inMemoryCallback;
        this.savedCallback = savedCallback;
    }

    public interface InMemoryCallback {
        void onCaptureSuccess(s1_2 image);
    }

    public interface SavedCallback {
        void onPostviewBitmapAvailable(Bitmap bitmap);

        void onImageSaved(ImageCapture.OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
