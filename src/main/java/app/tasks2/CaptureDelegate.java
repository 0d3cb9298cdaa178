package app.tasks2;

import com.google.common.util.concurrent.f;

import java.util.List;

/** Takes still captures in place of the camera's own capture requests. */
public interface CaptureDelegate {
    f submit(List captureConfigs);
}
