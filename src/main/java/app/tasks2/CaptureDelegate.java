package app.tasks2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/** Takes still captures in place of the camera's own capture requests. */
public interface CaptureDelegate {
    ListenableFuture submit(List captureConfigs);
}
