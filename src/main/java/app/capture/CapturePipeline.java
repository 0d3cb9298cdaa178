package app.capture;

import com.google.common.util.concurrent.f;

/** The steps the camera runs around a still capture. */
public interface CapturePipeline {
    f preCapture();

    f postCapture();
}
