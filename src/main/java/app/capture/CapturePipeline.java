package app.capture;

import com.google.common.util.concurrent.ListenableFuture;

/** The steps the camera runs around a still capture. */
public interface CapturePipeline {
    ListenableFuture preCapture();

    ListenableFuture postCapture();
}
