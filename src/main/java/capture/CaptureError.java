package capture;

import androidx.camera.core.ImageCaptureException;

/** A failed capture: the stage it belongs to and the exception. */
public final class CaptureError {
    public final int stageId;
    public final ImageCaptureException exception;

    public CaptureError(int stageId, ImageCaptureException exception) {
        this.stageId = stageId;
        this.exception = exception;
    }
}
