package capture;

import java.util.concurrent.CompletableFuture;

/**
 * One picture request in flight: aborted once it is cancelled, captureSignal completes when the
 * image is captured, markComplete when its final result is delivered.
 */
public final class CaptureRequestTracker {
    public final PictureRequest pictureRequest;
    public final Signal captureSignal = new Signal();
    public volatile boolean aborted;
    public volatile boolean completed;

    public CaptureRequestTracker(PictureRequest pictureRequest) {
        this.pictureRequest = pictureRequest;
    }

    public void markComplete() {
        if (completed) {
            throw new IllegalStateException("The request is already complete.");
        }
        completed = true;
    }

    public static final class Signal {
        public final CompletableFuture<Void> future = new CompletableFuture<>();
    }
}
