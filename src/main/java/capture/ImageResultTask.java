package capture;

import androidx.camera.core.s1_2;

/** Hands a captured image to the request's in-memory callback; without one the image is closed. */
public final class ImageResultTask implements Runnable {
    private final PictureRequest request;
    private final s1_2 image;

    public ImageResultTask(PictureRequest request, s1_2 image) {
        this.request = request;
        this.image = image;
    }

    @Override
    public void run() {
        if (request.inMemoryCallback != null) {
            request.inMemoryCallback.onCaptureSuccess(image);
        } else {
            image.close();
        }
    }
}
