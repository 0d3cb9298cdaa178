package app.camera;

import android.hardware.camera2.CaptureRequest;

/** Adds the app's own settings to each capture request as it is built. */
public interface CaptureRequestConfigurator {
    void configure(CaptureRequest.Builder builder);
}
